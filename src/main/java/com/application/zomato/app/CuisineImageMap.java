/*
 * Maps string keys to drawable resource ids for icons. An instance initializer fills each new
 * instance with 192 entries: sixteen name prefixes, each with numeric suffixes 30 through 41, and
 * every key spelled exactly like its resource name. Lookups match the whole string and are
 * case-sensitive. Any other key makes get return null, which throws NullPointerException if it is
 * unboxed into an int.
 */
package com.application.zomato.app;

import com.application.zomato.R;

import java.util.HashMap;

/*
 * Map of icon keys to drawable resource IDs
 * */
final class CuisineImageMap extends HashMap<String, Integer> {

    {
        // Each prefix has twelve entries, with suffixes 30 to 41 in order. A key can be built as
        // prefix plus number; for example, "bakery" and 35 give "bakery35".
        put("bakery30", R.drawable.bakery30);
        put("bakery31", R.drawable.bakery31);
        put("bakery32", R.drawable.bakery32);
        put("bakery33", R.drawable.bakery33);
        put("bakery34", R.drawable.bakery34);
        put("bakery35", R.drawable.bakery35);
        put("bakery36", R.drawable.bakery36);
        put("bakery37", R.drawable.bakery37);
        put("bakery38", R.drawable.bakery38);
        put("bakery39", R.drawable.bakery39);
        put("bakery40", R.drawable.bakery40);
        put("bakery41", R.drawable.bakery41);

        // Because every key includes its suffix digits, "bar30" matches only this entry and never
        // one from a group with a longer name.
        put("bar30", R.drawable.bar30);
        put("bar31", R.drawable.bar31);
        put("bar32", R.drawable.bar32);
        put("bar33", R.drawable.bar33);
        put("bar34", R.drawable.bar34);
        put("bar35", R.drawable.bar35);
        put("bar36", R.drawable.bar36);
        put("bar37", R.drawable.bar37);
        put("bar38", R.drawable.bar38);
        put("bar39", R.drawable.bar39);
        put("bar40", R.drawable.bar40);
        put("bar41", R.drawable.bar41);

        // A suffix outside 30–41, such as "beverageshop42", is absent and yields null, not a
        // nearby icon.
        put("beverageshop30", R.drawable.beverageshop30);
        put("beverageshop31", R.drawable.beverageshop31);
        put("beverageshop32", R.drawable.beverageshop32);
        put("beverageshop33", R.drawable.beverageshop33);
        put("beverageshop34", R.drawable.beverageshop34);
        put("beverageshop35", R.drawable.beverageshop35);
        put("beverageshop36", R.drawable.beverageshop36);
        put("beverageshop37", R.drawable.beverageshop37);
        put("beverageshop38", R.drawable.beverageshop38);
        put("beverageshop39", R.drawable.beverageshop39);
        put("beverageshop40", R.drawable.beverageshop40);
        put("beverageshop41", R.drawable.beverageshop41);

        // Each value is the int constant generated in R.drawable for the resource of the same
        // name, autoboxed to Integer on insert.
        put("bistro30", R.drawable.bistro30);
        put("bistro31", R.drawable.bistro31);
        put("bistro32", R.drawable.bistro32);
        put("bistro33", R.drawable.bistro33);
        put("bistro34", R.drawable.bistro34);
        put("bistro35", R.drawable.bistro35);
        put("bistro36", R.drawable.bistro36);
        put("bistro37", R.drawable.bistro37);
        put("bistro38", R.drawable.bistro38);
        put("bistro39", R.drawable.bistro39);
        put("bistro40", R.drawable.bistro40);
        put("bistro41", R.drawable.bistro41);

        // put replaces the value for a duplicate key, so a repeated line here would leave the size
        // at 192.
        put("butchershop30", R.drawable.butchershop30);
        put("butchershop31", R.drawable.butchershop31);
        put("butchershop32", R.drawable.butchershop32);
        put("butchershop33", R.drawable.butchershop33);
        put("butchershop34", R.drawable.butchershop34);
        put("butchershop35", R.drawable.butchershop35);
        put("butchershop36", R.drawable.butchershop36);
        put("butchershop37", R.drawable.butchershop37);
        put("butchershop38", R.drawable.butchershop38);
        put("butchershop39", R.drawable.butchershop39);
        put("butchershop40", R.drawable.butchershop40);
        put("butchershop41", R.drawable.butchershop41);

        // Keys have no separators, so "casual_dining30" is a different string and misses.
        put("casualdining30", R.drawable.casualdining30);
        put("casualdining31", R.drawable.casualdining31);
        put("casualdining32", R.drawable.casualdining32);
        put("casualdining33", R.drawable.casualdining33);
        put("casualdining34", R.drawable.casualdining34);
        put("casualdining35", R.drawable.casualdining35);
        put("casualdining36", R.drawable.casualdining36);
        put("casualdining37", R.drawable.casualdining37);
        put("casualdining38", R.drawable.casualdining38);
        put("casualdining39", R.drawable.casualdining39);
        put("casualdining40", R.drawable.casualdining40);
        put("casualdining41", R.drawable.casualdining41);

        // Iterating over this HashMap does not follow the alphabetical order of these lines, so
        // callers that need an order must sort the keys.
        put("club30", R.drawable.club30);
        put("club31", R.drawable.club31);
        put("club32", R.drawable.club32);
        put("club33", R.drawable.club33);
        put("club34", R.drawable.club34);
        put("club35", R.drawable.club35);
        put("club36", R.drawable.club36);
        put("club37", R.drawable.club37);
        put("club38", R.drawable.club38);
        put("club39", R.drawable.club39);
        put("club40", R.drawable.club40);
        put("club41", R.drawable.club41);

        // Every new instance repeats all of these puts during construction, so reusing one
        // instance avoids rebuilding the 192 entries.
        put("diner30", R.drawable.diner30);
        put("diner31", R.drawable.diner31);
        put("diner32", R.drawable.diner32);
        put("diner33", R.drawable.diner33);
        put("diner34", R.drawable.diner34);
        put("diner35", R.drawable.diner35);
        put("diner36", R.drawable.diner36);
        put("diner37", R.drawable.diner37);
        put("diner38", R.drawable.diner38);
        put("diner39", R.drawable.diner39);
        put("diner40", R.drawable.diner40);
        put("diner41", R.drawable.diner41);

        // "finedining30" and "diner30" are separate keys despite the shared letters, because
        // lookup compares whole strings.
        put("finedining30", R.drawable.finedining30);
        put("finedining31", R.drawable.finedining31);
        put("finedining32", R.drawable.finedining32);
        put("finedining33", R.drawable.finedining33);
        put("finedining34", R.drawable.finedining34);
        put("finedining35", R.drawable.finedining35);
        put("finedining36", R.drawable.finedining36);
        put("finedining37", R.drawable.finedining37);
        put("finedining38", R.drawable.finedining38);
        put("finedining39", R.drawable.finedining39);
        put("finedining40", R.drawable.finedining40);
        put("finedining41", R.drawable.finedining41);

        // A new suffix needs a matching drawable resource, since for example
        // R.drawable.foodcourt42 must exist before such a line can compile.
        put("foodcourt30", R.drawable.foodcourt30);
        put("foodcourt31", R.drawable.foodcourt31);
        put("foodcourt32", R.drawable.foodcourt32);
        put("foodcourt33", R.drawable.foodcourt33);
        put("foodcourt34", R.drawable.foodcourt34);
        put("foodcourt35", R.drawable.foodcourt35);
        put("foodcourt36", R.drawable.foodcourt36);
        put("foodcourt37", R.drawable.foodcourt37);
        put("foodcourt38", R.drawable.foodcourt38);
        put("foodcourt39", R.drawable.foodcourt39);
        put("foodcourt40", R.drawable.foodcourt40);
        put("foodcourt41", R.drawable.foodcourt41);

        // Input such as "Lounge30" misses, because keys must match this lowercase spelling
        // exactly.
        put("lounge30", R.drawable.lounge30);
        put("lounge31", R.drawable.lounge31);
        put("lounge32", R.drawable.lounge32);
        put("lounge33", R.drawable.lounge33);
        put("lounge34", R.drawable.lounge34);
        put("lounge35", R.drawable.lounge35);
        put("lounge36", R.drawable.lounge36);
        put("lounge37", R.drawable.lounge37);
        put("lounge38", R.drawable.lounge38);
        put("lounge39", R.drawable.lounge39);
        put("lounge40", R.drawable.lounge40);
        put("lounge41", R.drawable.lounge41);

        // The map grows past HashMap's default capacity while filling, and HashMap resizes itself
        // as entries are added.
        put("microbrewery30", R.drawable.microbrewery30);
        put("microbrewery31", R.drawable.microbrewery31);
        put("microbrewery32", R.drawable.microbrewery32);
        put("microbrewery33", R.drawable.microbrewery33);
        put("microbrewery34", R.drawable.microbrewery34);
        put("microbrewery35", R.drawable.microbrewery35);
        put("microbrewery36", R.drawable.microbrewery36);
        put("microbrewery37", R.drawable.microbrewery37);
        put("microbrewery38", R.drawable.microbrewery38);
        put("microbrewery39", R.drawable.microbrewery39);
        put("microbrewery40", R.drawable.microbrewery40);
        put("microbrewery41", R.drawable.microbrewery41);

        // containsKey can check for a key before get, which avoids an unboxing failure on a
        // missing one.
        put("patio30", R.drawable.patio30);
        put("patio31", R.drawable.patio31);
        put("patio32", R.drawable.patio32);
        put("patio33", R.drawable.patio33);
        put("patio34", R.drawable.patio34);
        put("patio35", R.drawable.patio35);
        put("patio36", R.drawable.patio36);
        put("patio37", R.drawable.patio37);
        put("patio38", R.drawable.patio38);
        put("patio39", R.drawable.patio39);
        put("patio40", R.drawable.patio40);
        put("patio41", R.drawable.patio41);

        // "patio30" and "patisserie30" share their first letters but are matched in full, so
        // neither resolves to the other's drawable.
        put("patisserie30", R.drawable.patisserie30);
        put("patisserie31", R.drawable.patisserie31);
        put("patisserie32", R.drawable.patisserie32);
        put("patisserie33", R.drawable.patisserie33);
        put("patisserie34", R.drawable.patisserie34);
        put("patisserie35", R.drawable.patisserie35);
        put("patisserie36", R.drawable.patisserie36);
        put("patisserie37", R.drawable.patisserie37);
        put("patisserie38", R.drawable.patisserie38);
        put("patisserie39", R.drawable.patisserie39);
        put("patisserie40", R.drawable.patisserie40);
        put("patisserie41", R.drawable.patisserie41);

        // The map stays mutable after construction, so a later put by any holder changes the id
        // returned for that key.
        put("pub30", R.drawable.pub30);
        put("pub31", R.drawable.pub31);
        put("pub32", R.drawable.pub32);
        put("pub33", R.drawable.pub33);
        put("pub34", R.drawable.pub34);
        put("pub35", R.drawable.pub35);
        put("pub36", R.drawable.pub36);
        put("pub37", R.drawable.pub37);
        put("pub38", R.drawable.pub38);
        put("pub39", R.drawable.pub39);
        put("pub40", R.drawable.pub40);
        put("pub41", R.drawable.pub41);

        // This last group completes sixteen prefixes times twelve suffixes, for 192 entries.
        put("quickbites30", R.drawable.quickbites30);
        put("quickbites31", R.drawable.quickbites31);
        put("quickbites32", R.drawable.quickbites32);
        put("quickbites33", R.drawable.quickbites33);
        put("quickbites34", R.drawable.quickbites34);
        put("quickbites35", R.drawable.quickbites35);
        put("quickbites36", R.drawable.quickbites36);
        put("quickbites37", R.drawable.quickbites37);
        put("quickbites38", R.drawable.quickbites38);
        put("quickbites39", R.drawable.quickbites39);
        put("quickbites40", R.drawable.quickbites40);
        put("quickbites41", R.drawable.quickbites41);
    }

}
