package com.library.zomato.ordering.api;
import com.library.zomato.ordering.data.AppConfig;
import com.library.zomato.ordering.data.CartCategory;
import com.library.zomato.ordering.data.KonotorChatSettings;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZMenu;
import com.library.zomato.ordering.data.ZMenuCharge;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.data.ZMenuTag;
import com.library.zomato.ordering.data.ZMenuTax;
import com.library.zomato.ordering.data.ZPopup;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.model.Options;
import com.zomato.analytics.xml.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;

// Navigation directions passed to VtdNavigator: 1 = parent, 2 = first child, 4 = next sibling.
public class XMLParserVTD {

	/**
	 * Reads the flat children of the response root into a new AppConfig. Keys match
	 * case-insensitively, and any key not listed here is ignored. If parsing throws, the config
	 * comes back with only the fields set before the failure. The stream is always closed.
	 */
	public static AppConfig parseAppConfig(InputStream stream) {
		AppConfig config = new AppConfig();

		try {
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					if(key.equalsIgnoreCase("status")){
						// Only the exact, case-sensitive text "success" counts as true. "SUCCESS"
						// or "ok" leave status false.
						config.setStatus(nav.getToken(nav.getTextIndex()).equals("success") ? true : false);
					} else if(key.equalsIgnoreCase("referrals_enabled")){
						// Flags are true only for the text "1". "true", "yes" or an empty element
						// all give false.
						config.setReferralsEnabled(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("loyalty_enabled")){
						config.setLoyaltyEnabled(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("user_blocked")){
						config.setUserBlocked(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("unread_notifications")){
						// A non-numeric or empty value throws here. That ends the whole loop, so
						// keys after this one are not read.
						config.setUnread_notifications(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("chat_header")){
						config.setChatHeaderText(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("is_priority")){
						config.setIsPriority(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					}
				} while(nav.navigate(4));
			}
			// Steps back up from the children to the element the cursor started on, so its
			// position matches what it was before the call.
			nav.navigate(1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return config;
	}

	/**
	 * Same pattern as parseAppConfig, but only chat_header is read. Every other child is skipped.
	 */
	public static KonotorChatSettings parseKonotorChatSettings(InputStream stream) {
		KonotorChatSettings konotorChatSettings = new KonotorChatSettings();

		try {
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					if(key.equalsIgnoreCase("chat_header")){
						konotorChatSettings.setChatHeaderText(nav.getToken(nav.getTextIndex()));
					}
				} while(nav.navigate(4));
			}
			nav.navigate(1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return konotorChatSettings;
	}

	/**
	 * Works on a navigator the caller has already placed on the popup element. It does not close
	 * anything, and it leaves the cursor back on that element.
	 */
	public static ZPopup parsePopup(VtdNavigator nav) {
		ZPopup popup = new ZPopup();
		try {

			// With no child elements nothing moves, so the parent step below is taken only when
			// the cursor actually went down a level.
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					// Keys here are case-sensitive, unlike the top-level config keys.
					if(key.equals("id")){
						popup.setId(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("img_url")){
						popup.setImgUrl(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("title")){
						popup.setTitle(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("msg")){
						popup.setMsg(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("btn_label")){
						popup.setButtonLabel(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("deeplink")){
						popup.setDeeplink(nav.getToken(nav.getTextIndex()));
					}
				} while(nav.navigate(4));
				nav.navigate(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}

	/**
	 * On any failure, including one thrown by the navigator itself, this returns an empty
	 * ZMenuInfo rather than null.
	 */
	public static ZMenuInfo parseMenuInfo(InputStream stream) {
		ZMenuInfo menuInfo = new ZMenuInfo();
		try{
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			menuInfo = parseMenuInfo(nav);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return menuInfo;
	}

	/**
	 * Each branch that goes into children must come back up with navigate(1) before the outer
	 * next-sibling step. Otherwise the loop would keep walking the nested level.
	 */
	public static ZMenuInfo parseMenuInfo(VtdNavigator nav) {

		ZMenuInfo menuInfo = new ZMenuInfo();
		try{
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					if(key.equalsIgnoreCase("menus")){
						ArrayList<ZMenu> menus = new ArrayList<ZMenu>();
						// Moves only onto children named "menu" and skips other sibling names. If
						// none exist, setMenus is never called and the earlier value stays.
						if(nav.navigateTo(2, "menu")){
							do{
								ZMenu menu = parseMenu(nav);
								if(menu != null){
									menus.add(menu);
								}
							} while(nav.navigateTo(4, "menu"));
							nav.navigate(1);
							menuInfo.setMenus(menus);
						}
					} else if(key.equalsIgnoreCase("full_item_list")){
						ArrayList<ZMenuItem> items = new ArrayList<ZMenuItem>();
						if(nav.navigateTo(2, "item")){
							do{
								// Items are parsed without a parent menu here, unlike items inside
								// a menu.
								ZMenuItem item = parseMenuItem(nav, null);
								if (item != null) {
									items.add(item);
								}
							} while(nav.navigateTo(4, "item"));
							nav.navigate(1);
							menuInfo.setItems(items);
						}
					} else if(key.equalsIgnoreCase("delivery_subzones")){
						menuInfo.setDeliverySubzones(parseLocations(nav));
					} else if(key.equalsIgnoreCase("user")){
						User user = parseUser(nav);
						if(user != null){
							menuInfo.setUser(user);
						}
					} else if(key.equalsIgnoreCase("taxes")){
						ArrayList<ZMenuTax> taxes = new ArrayList<ZMenuTax>();
						if(nav.navigateTo(2, "tax")){
							do{
								// The partly built menuInfo is passed in, so the parser can read
								// fields set by keys that came earlier in the document. Element
								// order therefore matters.
								ZMenuTax tax = parseMenuTax(nav, menuInfo);
								if(tax != null){
									taxes.add(tax);
								}
							} while(nav.navigateTo(4, "tax"));
							nav.navigate(1);
							menuInfo.setTaxes(taxes);
						}
					} else if(key.equalsIgnoreCase("charges")){
						ArrayList<ZMenuCharge> charges = new ArrayList<ZMenuCharge>();
						if(nav.navigateTo(2, "charge")){
							do{
								ZMenuCharge charge = parseMenuCharge(nav, menuInfo);
								if(charge != null){
									charges.add(charge);
								}
							} while(nav.navigateTo(4, "charge"));
							nav.navigate(1);
							menuInfo.setCharges(charges);
						}
					} else if(key.equalsIgnoreCase("tags")){
						ArrayList<ZMenuTag> tags = new ArrayList<ZMenuTag>();
						if(nav.navigateTo(2, "tag")){
							do{
								ZMenuTag tag = parseMenuTag(nav);
								if(tag != null){
									tags.add(tag);
								}
							} while(nav.navigateTo(4, "tag"));
							nav.navigate(1);
							menuInfo.setTags(tags);
						}
					} else if(key.equalsIgnoreCase("status")){
						// The first malformed number anywhere in this loop stops the parse. The
						// object is returned with the fields filled so far.
						menuInfo.setStatus(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("delivery_start_time")){
						menuInfo.setDeliveryStartTime(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("delivery_end_time")){
						menuInfo.setDeliveryEndTime(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("min_order")){
						menuInfo.setMinOrder(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("accepts_online_payment")){
						menuInfo.setHasOnlinePayment(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("show_online_payment_text")){
						menuInfo.setShowOnlinePaymentText(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("extra_charge_min_order")){
						menuInfo.setExtraChargeMinOrder(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("accept_below_min_order")){
						menuInfo.setAcceptBelowMinOrder(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("accepts_loyalty")){
						menuInfo.setAcceptsLoyalty(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("delivery_charge")){
						menuInfo.setDeliveryCharge(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("current_commission")){
						menuInfo.setCurrentCommission(Float.parseFloat(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("acceptance_rate")){
						menuInfo.setAcceptanceRate(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("average_delivery_time")){
						menuInfo.setAvgDeliveryTime(Float.parseFloat(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("average_pickup_time")){
						menuInfo.setAvgPickupTime(Float.parseFloat(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("delivery_rating")){
						menuInfo.setDeliveryRating(Float.parseFloat(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("city_id")){
						menuInfo.setCityId(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("restaurant")){
						menuInfo.setRestaurant(parseRestaurant(nav));
					}  else if(key.equalsIgnoreCase("payment_methods")){
						menuInfo.setPaymentMethodsCollection(parsePaymentMethodsCollection(nav));
					} else if (key.equals("currency")) {
						menuInfo.setCurrency(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("currency_affix")) {
						// True only for the exact value "suffix". Any other value means the
						// currency is shown before the amount.
						menuInfo.setIsCurrencySuffix(nav.getToken(nav.getTextIndex()).equals("suffix"));
					} else if(key.equals("has_delivery_mode")) {
						menuInfo.setHasDeliveryMode(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if(key.equals("has_pickup_mode")) {
						menuInfo.setHasPickupMode(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if (key.equals("show_delivery_mode_screen")) {
						menuInfo.setShowDeliveryModeScreen(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if (key.equals("preferred_delivery_mode")) {
						menuInfo.setPreferredMode(nav.getToken(nav.getTextIndex()));
					} else if (key.equals("age_limit_data")) {
						menuInfo.setAgeLimitData(parseAgeLimitData(nav));
					} else if(key.equals("last_rating")){
						// This has its own catch, so a bad rating stops ratings collection without
						// going up to the outer catch. The list is set only after every child has
						// been read.
						try {
							ArrayList<Integer> ratings = new ArrayList<Integer>();
							if(nav.navigate(2)){
								do {
									// Child elements other than "rating" are skipped.
									if(nav.getToken(nav.getCurrentIndex()).equals("rating")){
										int rating = Integer.parseInt(nav.getToken(nav.getTextIndex()));
										ratings.add(rating);
									}
								} while(nav.navigate(4));
								nav.navigate(1);
								menuInfo.setPrevOrdersRating(ratings);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(key.equals("cart_category_mapping")){
						if(nav.navigateTo(2, "cart_category")){
							do{
								CartCategory cc = parseCartCategory(nav);
								if(cc != null){
									// Adds to the list returned by the getter instead of replacing
									// it. A repeated cart_category_mapping key therefore keeps
									// adding entries.
									menuInfo.getCartCategories().add(cc);
								}
							} while(nav.navigateTo(4, "cart_category"));
							nav.navigate(1);
						}
					} else if(key.equals("has_logistics")) {
						menuInfo.setHasLogistics(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if(key.equals("ivr_verification_flag")) {
						menuInfo.setIvrVerificationFlag(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if(key.equalsIgnoreCase("address")) {
						UserAddress address = parseUserAddress(nav);
						if(address != null) menuInfo.setUserSelectedAddress(address);
					} else if(key.equalsIgnoreCase("location")) {
						LocationSuggestion location = parseLocation(nav);
						if(location != null) menuInfo.setUserDeliverySubzone(location);
					} else if(key.equalsIgnoreCase("min_delivery_amount")) {
						menuInfo.setMinDeliveryAmount(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("extra_delivery_charge_amount")) {
						menuInfo.setExtraDeliveryChargeAmount(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equals("always_apply_delivery_charges")) {
						menuInfo.setAlwaysApplyDeliveryCharges(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if(key.equalsIgnoreCase("extra_delivery_charge")){
						menuInfo.setExtraDeliveryChargeBelowMin(parseExtraDeliveryChargeBelowMin(nav));
					} else if(key.equalsIgnoreCase("min_restaurant_rating")){
						menuInfo.setMinRestaurantRating(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("followed_users_with_min_rating")) {
						if(nav.navigateTo(2, "user")) {
							do {
								User user = parseUser(nav);
								// Adds to the existing followed-users list, the same way cart
								// categories do.
								if(user != null) menuInfo.getFollowedUsers().add(user);
							} while(nav.navigateTo(4, "user"));
							nav.navigate(1);
						}
					}

				} while(nav.navigate(4));
				nav.navigate(1);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuInfo;
	}

	/**
	 * Response fields map onto Options members with different names: id to name, name to label,
	 * type to key, is_percentage to enabled, and value to score. Callers have to read them back
	 * through these names.
	 */
	private static Options parseExtraDeliveryChargeBelowMin(VtdNavigator nav) {
		Options option = new Options();
		try {
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					if(key.equals("id")){
						option.setName(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("name")){
						option.setLabel(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("type")){
						option.setKey(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("is_percentage")){
						// "1" means the value is a percentage. Anything else is treated as a fixed
						// amount.
						option.setEnabled(nav.getToken(nav.getTextIndex()).equals("1"));
					} else if(key.equalsIgnoreCase("value")) {
						option.setScore(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					}
				}while(nav.navigate(4));
				nav.navigate(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}

	/**
	 * Returns true only if a "status" child reads "success", ignoring case. Without that child, or
	 * if parsing fails, it returns false.
	 */
	public static boolean parseCheckCallVerificationResponse(InputStream stream) {
		boolean status = false;

		try {
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					if(key.equalsIgnoreCase("status")){
						status = nav.getToken(nav.getTextIndex()).equalsIgnoreCase("success") ? true : false;
						// Returns at the first status key without visiting later siblings. The
						// finally block still closes the stream.
						return status;
					}
				} while(nav.navigate(4));
			}
			nav.navigate(1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return status;
	}

	/**
	 * Searches the root's children for payment_methods. If that key appears more than once, the
	 * last one wins. If it is absent, the result is an empty collection.
	 */
	public static PaymentMethodsCollection parsePaymentMethodsCollection(InputStream stream) {
		PaymentMethodsCollection collection = new PaymentMethodsCollection();

		try {
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			if(nav.navigate(2)) {
				do {
					if(nav.getToken(nav.getCurrentIndex()).equalsIgnoreCase("payment_methods")){
						// Calls the navigator overload, which is not shown here. It must leave the
						// cursor on payment_methods so the sibling loop can continue.
						collection = parsePaymentMethodsCollection(nav);
					}
				} while(nav.navigate(4));
			}
			nav.navigate(1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return collection;
	}

}
