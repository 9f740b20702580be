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
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.ZBank;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.data.ZWallet;
import com.zomato.model.Details;
import com.library.zomato.ordering.data.ZMenuCategory;
import com.library.zomato.ordering.data.ZMenuGroup;
import com.zomato.model2.UserInfo;
import java.util.Collections;
import android.text.Html;
import com.library.zomato.ordering.data.ThanksLikesCollection;
import com.library.zomato.ordering.data.UserTag;
import com.zomato.model.Comment2;
import com.zomato.model.LikeInfo;
import com.library.zomato.ordering.data.Loyalty;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantQuickFilter;
import com.library.zomato.ordering.data.ZOffer;
import com.library.zomato.ordering.data.ZSpecialEventPromo;
import com.zomato.model.Photo2;
import com.zomato.core.model.ShareContent;
import com.library.zomato.ordering.data.Cuisine;
import com.library.zomato.ordering.data.LoyaltyRestaurantsList;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.CalculateCart;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderGroup;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.TabPollingResponse;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.data.ExpressMealsResponse;
import com.library.zomato.ordering.data.FilterCategory;
import com.library.zomato.ordering.data.FilterParams;
import com.library.zomato.ordering.data.Referral;
import com.library.zomato.ordering.data.ReferralPromoAppliedResponse;
import com.library.zomato.ordering.data.VendorCityDetails;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorField;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorOffer;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.library.zomato.ordering.data.VendorZoneDetails;
import com.library.zomato.ordering.data.WalletRechargeResponse;
import com.library.zomato.ordering.data.ZCountryISDCode;
import com.library.zomato.ordering.data.ZTransaction;
import com.library.zomato.ordering.data.ZVoucher;
import java.util.HashMap;
import com.library.zomato.ordering.data.OrderTrackingResponse;
import com.library.zomato.ordering.data.VendorStoreResponse;
import com.zomato.analytics.vtd.VtdNavigatorSource;


// Navigation directions passed to VtdNavigator: 1 = parent, 2 = first child, 4 = next sibling.
public class XMLParserVTD {

	/**
	 * Reads only the root's direct children with case-insensitive tag matching. The flags become
	 * true only for the exact text "1", and status only for the exact text "success", so "true" or
	 * "Success" leave them false. A non-numeric unread_notifications or is_priority throws inside
	 * the loop, and because the try wraps the whole loop, every sibling after it stays unset while
	 * the config built so far is still returned.
	 */
	public static AppConfig parseAppConfig(InputStream stream) {
		AppConfig config = new AppConfig();

		try {
			// If the navigator cannot be built, the catch below leaves the empty AppConfig as the
			// result and the finally block still closes the stream.
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			// A root with no child element skips the loop entirely, so the caller receives an
			// AppConfig holding only its starting values.
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					if(key.equalsIgnoreCase("status")){
						config.setStatus(nav.getToken(nav.getTextIndex()).equals("success") ? true : false);
					} else if(key.equalsIgnoreCase("referrals_enabled")){
						config.setReferralsEnabled(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("loyalty_enabled")){
						config.setLoyaltyEnabled(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("user_blocked")){
						config.setUserBlocked(nav.getToken(nav.getTextIndex()).equals("1") ? true : false);
					} else if(key.equalsIgnoreCase("unread_notifications")){
						config.setUnread_notifications(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("chat_header")){
						config.setChatHeaderText(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("is_priority")){
						config.setIsPriority(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					}
				} while(nav.navigate(4));
			}
			// The navigator is a local variable that nothing reads after this call, so the
			// returned config does not depend on where this leaves the cursor.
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
	 * Same walk as the config parser but keeps only chat_header, matched case-insensitively. Every
	 * other sibling is passed over, and a response without that tag returns the settings object
	 * with its starting values.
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
	 * Expects the cursor on the popup element, as handed in by the suggestion-response parser. Tag
	 * names are compared case-sensitively, so a tag spelled "Title" is ignored. All six fields, id
	 * included, are stored as raw text, so no number parsing happens here; the climb back to the
	 * popup element runs only when a child was found, which keeps the caller's sibling loop where
	 * it was.
	 */
	public static ZPopup parsePopup(VtdNavigator nav) {
		ZPopup popup = new ZPopup();
		try {

			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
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
	 * Stream entry point: the root element itself is read as the menu-info element through the
	 * navigator overload. The stream is closed in every case, and an empty ZMenuInfo is returned
	 * when the navigator cannot be built.
	 */
	public static ZMenuInfo parseMenuInfo(InputStream stream) {
		ZMenuInfo menuInfo = new ZMenuInfo();
		try{
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			// The overload catches its own exceptions, so the catch here only sees a failure while
			// building the navigator.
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
	 * Central menu parser, also used for a restaurant's delivery_info and for each
	 * express_restaurants entry. It walks the children of the current element; list sections such
	 * as menus, full_item_list, taxes, charges, tags, cart categories and followed users enter
	 * their own children, collect entries until no further same-named sibling is found, and climb
	 * back so the outer loop resumes at the next sibling. The returned object is never null, even
	 * when parsing fails part-way.
	 */
	public static ZMenuInfo parseMenuInfo(VtdNavigator nav) {

		ZMenuInfo menuInfo = new ZMenuInfo();
		try{
			if(nav.navigate(2)){
				do{
					String key = nav.getToken(nav.getCurrentIndex());
					// A list is assigned only when the section has at least one matching child; an
					// empty menus element leaves whatever list ZMenuInfo starts with.
					if(key.equalsIgnoreCase("menus")){
						ArrayList<ZMenu> menus = new ArrayList<ZMenu>();
						if(nav.navigateTo(2, "menu")){
							do{
								ZMenu menu = parseMenu(nav);
								if(menu != null){
									menus.add(menu);
								}
							} while(nav.navigateTo(4, "menu"));
							// After the last menu this climbs from the menu child back to the
							// menus element, which the outer next-sibling step needs as its
							// starting point.
							nav.navigate(1);
							// The same list pattern repeats for items, taxes, charges and tags:
							// build a local list, fill it, climb back, then assign it.
							menuInfo.setMenus(menus);
						}
					} else if(key.equalsIgnoreCase("full_item_list")){
						ArrayList<ZMenuItem> items = new ArrayList<ZMenuItem>();
						if(nav.navigateTo(2, "item")){
							do{
								// A null parent means items in the flat full_item_list get no
								// parent link, unlike items nested inside option groups.
								ZMenuItem item = parseMenuItem(nav, null);
								if (item != null) {
									items.add(item);
								}
							} while(nav.navigateTo(4, "item"));
							nav.navigate(1);
							menuInfo.setItems(items);
						}
					} else if(key.equalsIgnoreCase("delivery_subzones")){
						// parseLocations enters and leaves the location children itself and
						// returns an empty list when there are none.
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
								// The tax parser also receives menuInfo because entries of type
								// service_charge or service_tax write their value straight into
								// menuInfo, besides being added to the taxes list.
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
								// A charge of type extra with a positive value overwrites
								// extraChargeMinOrder, so the final value depends on whether
								// charges or the extra_charge_min_order tag comes later in the
								// document.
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
						// Numeric fields here use parseInt, parseDouble or parseFloat without an
						// empty-text check; an empty or malformed value throws, and the outer
						// catch then drops every sibling after it while keeping what was read
						// before.
						menuInfo.setStatus(Integer.parseInt(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("delivery_start_time")){
						menuInfo.setDeliveryStartTime(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("delivery_end_time")){
						menuInfo.setDeliveryEndTime(nav.getToken(nav.getTextIndex()));
					} else if(key.equalsIgnoreCase("min_order")){
						menuInfo.setMinOrder(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("accepts_online_payment")){
						// Flags like this one are true only for the exact text "1"; "true" or
						// "yes" read as false.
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
						// From currency onward several tags are compared with case-sensitive
						// equals, unlike the equalsIgnoreCase checks above, so their names must
						// match exactly.
						menuInfo.setCurrency(nav.getToken(nav.getTextIndex()));
					} else if(key.equals("currency_affix")) {
						// Only the text "suffix" sets the suffix flag; any other value, empty
						// included, clears it.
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
						// Ratings have their own try, so a parse failure here is caught locally
						// instead of by the outer catch. Only children named rating are collected,
						// in document order: for two rating children holding 4 and 5 the list is
						// [4, 5]. The list is stored only when last_rating has at least one child.
						try {
							ArrayList<Integer> ratings = new ArrayList<Integer>();
							if(nav.navigate(2)){
								do {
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
						// Cart categories are appended to the list ZMenuInfo already holds rather
						// than replacing it, so a repeated cart_category_mapping element adds to
						// the earlier entries.
						if(nav.navigateTo(2, "cart_category")){
							do{
								CartCategory cc = parseCartCategory(nav);
								if(cc != null){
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
						// parseUserAddress and parseLocation build a new object in every case, so
						// these non-null checks always pass and the tag's content is always
						// stored.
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
						// The nested extra_delivery_charge object is packed into an Options
						// holder; see parseExtraDeliveryChargeBelowMin for which tag lands in
						// which field.
						menuInfo.setExtraDeliveryChargeBelowMin(parseExtraDeliveryChargeBelowMin(nav));
					} else if(key.equalsIgnoreCase("min_restaurant_rating")){
						menuInfo.setMinRestaurantRating(Double.parseDouble(nav.getToken(nav.getTextIndex())));
					} else if(key.equalsIgnoreCase("followed_users_with_min_rating")) {
						// Each user child is appended to the followed-users list that ZMenuInfo
						// provides; parseUser climbs back to the user element, so the named
						// next-sibling step can continue.
						if(nav.navigateTo(2, "user")) {
							do {
								User user = parseUser(nav);
								if(user != null) menuInfo.getFollowedUsers().add(user);
							} while(nav.navigateTo(4, "user"));
							nav.navigate(1);
						}
					}

				} while(nav.navigate(4));
				// Returns the cursor to the element this method was called on; parseRestaurant and
				// parseExpressMealsResponse rely on that to keep their own next-sibling loops in
				// place.
				nav.navigate(1);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuInfo;
	}

	/**
	 * Packs the extra-delivery-charge object into a generic Options: id goes to name, name to
	 * label, type to key, is_percentage ("1" only) to enabled and value to score. For children id
	 * 3, name "Small order", type "fixed", is_percentage 0 and value 20, the result has name "3",
	 * label "Small order", key "fixed", enabled false and score 20.0, and readers must use those
	 * Options getters to get them back.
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
	 * Returns as soon as the first status child is met: true when its text equals "success" in any
	 * case, false otherwise. The finally block still closes the stream on that early return. A
	 * document without a status child, or one whose navigator cannot be built, yields false.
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
	 * Looks for payment_methods among the root's children, in any case, and delegates to the
	 * navigator overload. If several such children exist, each parse replaces the previous result
	 * and the last one is returned; with none, an empty collection is returned.
	 */
	public static PaymentMethodsCollection parsePaymentMethodsCollection(InputStream stream) {
		PaymentMethodsCollection collection = new PaymentMethodsCollection();

		try {
			VtdNavigator nav = ZUtil.getVTDNav(stream);
			if(nav.navigate(2)) {
				do {
					if(nav.getToken(nav.getCurrentIndex()).equalsIgnoreCase("payment_methods")){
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

	// Navigation codes passed to toElement: 2 = first child, 4 = next sibling, 1 = parent.
	public static PaymentMethodsCollection parsePaymentMethodsCollection(
			VtdNavigator navigator) {
		// Reads a payment_methods element: valid methods, card types, saved banks, wallets and
		// cards, the last used method and bank or wallet, loyalty and banner data. Tag names are
		// compared case-sensitively. The same parser serves the payment_methods blocks inside menu
		// info and order prerequisites, so any tag added here appears in all three.
		PaymentMethodsCollection collection = new PaymentMethodsCollection();
			try{
				if(navigator.toElement(2))
				{
					do{
						String tagName = navigator.toString(navigator.getCurrentIndex());
							if(tagName.equals("valid_payment_methods"))
							{
									ArrayList<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
									if(navigator.toElement(2, "valid"))
									{
										do{
											PaymentMethod method = parsePaymentMethod(navigator);
											// Methods in the third-party wallets category are
											// pulled out of the main list into their own
											// collection; every other method goes straight into
											// the main list.
											if(method.getPaymentCategory().equalsIgnoreCase(PaymentMethodsCollection.PAYMENT_CATEGORY_THIRD_PARTY_WALLETS)){
												if(method.isVisible())
												{
													// Visibility only ever turns on: one visible wallet
													// makes the whole group visible.
													collection.setThirdPartyWalletIsVisible(true);
												}
												// The group status is overwritten by every wallet
												// with a positive status, so the last such wallet
												// wins; for wallet statuses 2, 0, 3 the group status
												// ends as 3, and for 0, 0 it keeps its starting
												// value.
												if(method.getStatus() > 0)
												{
													collection.setThirdPartyWalletStatus(method.getStatus());
												}
												collection.getAvailableThirdPartyWallets().add(method);
											}
											else
											{
												paymentMethods.add(method);
											}
										}while(navigator.toElement(4, "valid"));
										navigator.toElement(1);
										// After all valid entries are read, the wallets collapse
										// into one synthetic entry appended at the end of the main
										// list, typed with the third-party category constant and
										// carrying the aggregated status and visibility. For valid
										// methods card, wallet A, netbanking, wallet B, the main
										// list becomes card, netbanking, wallets-entry.
										if(collection.getAvailableThirdPartyWallets() != null && collection.getAvailableThirdPartyWallets().size() > 0)
										{
											PaymentMethod collectionMethod = new PaymentMethod();
											collectionMethod.setType(PaymentMethodsCollection.PAYMENT_CATEGORY_THIRD_PARTY_WALLETS);
											collectionMethod.setStatus(collection.getThirdPartyWalletStatus());
											collectionMethod.setIsVisible(collection.isThirdPartyWalletIsVisible());
											paymentMethods.add(collectionMethod);
										}
										// Assigned only when at least one valid child exists; an
										// empty valid_payment_methods element leaves the
										// collection's starting list.
										collection.setPaymentMethods(paymentMethods);
									}
							}
							else if(tagName.equals("valid_card_types"))
							{
								ArrayList<String> validCardTypes = new ArrayList<String>();
								if(navigator.toElement(2, "card_type"))
								{
									do{
										// Each card_type's text is stored as-is, in document
										// order.
										validCardTypes.add(navigator.toString(navigator.getText()));
									}while(navigator.toElement(4, "card_type"));
									navigator.toElement(1);
									collection.setValidCardTypes(validCardTypes);
								}
							}
							else if(tagName.equals("loyalty"))
							{
								// Loyalty and banners_group are handed to their own parsers, which
								// return the cursor to the element they were given; the
								// banners_group element itself is read as one banner.
								collection.setLoyalty(parseLoyalty(navigator));
							}
							else if(tagName.equals("banners_group"))
							{
								collection.setBanner(parseBanner(navigator));
							}
							else if(tagName.equals("last_payment_method_id"))
							{
								collection.setLastPaymentMethodId(navigator.toString(navigator.getText()));
							}
							else if(tagName.equals("last_payment_method_type"))
							{
								collection.setLastPaymentMethodType(navigator.toString(navigator.getText()));
							}
							else if(tagName.equals("last_bank_id"))
							{
								// A non-numeric last_bank_id or last_wallet_id throws and ends the
								// whole collection at this point, leaving every later sibling
								// unread.
								collection.setLastBankId(Integer.parseInt(navigator.toString(navigator.getText())));
							}
							else if(tagName.equals("last_wallet_id"))
							{
								collection.setLastWalletId(Integer.parseInt(navigator.toString(navigator.getText())));
							}
							else if(tagName.equals("banks"))
							{
								ArrayList<ZBank> bankList = new ArrayList<ZBank>();
								if(navigator.toElement(2, "bank"))
								{
									do{
										ZBank bank = parseBank(navigator);
										// parseBank returns a new object in every case, so this
										// check keeps every entry, including one that failed
										// part-way.
										if(bank != null)
										{
											bankList.add(bank);
										}
									}while(navigator.toElement(4, "bank"));
									navigator.toElement(1);
									collection.setBanks(bankList);
								}
							}
							else if(tagName.equals("wallets"))
							{
								ArrayList<ZWallet> walletList = new ArrayList<ZWallet>();
								if(navigator.toElement(2, "wallet"))
								{
									do{
										ZWallet wallet = parseWallet(navigator);
										if(wallet != null)
										{
											walletList.add(wallet);
										}
									}while(navigator.toElement(4, "wallet"));
									navigator.toElement(1);
									collection.setUserWallets(walletList);
								}
							}
							else if(tagName.equals("cards"))
							{
								ArrayList<ZCard> cardList = new ArrayList<ZCard>();
								if(navigator.toElement(2, "card"))
								{
									do{
										ZCard card = parseCard(navigator);
										if(card != null)
										{
											cardList.add(card);
										}
									}while(navigator.toElement(4, "card"));
									navigator.toElement(1);
									collection.setCards(cardList);
								}
							}
							else if(tagName.equals("send_verification_value"))
							{
								// Only the exact text "1" turns verification on.
								collection.setSendVerificationValue(navigator.toString(navigator.getText()).equals("1"));
							}

						}while(navigator.toElement(4));
						navigator.toElement(1);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
		return collection;
	}

	/**
	 * Stores the age-limit block in a generic Details: age_limit goes to count, instruction_text
	 * to title, invalid_text to extra and valid_text to subtitle. For an age_limit of 18 the count
	 * is 18; a non-numeric age_limit throws and leaves any later fields unset.
	 */
	public static Details parseAgeLimitData(VtdNavigator navigator)
	{
		Details details = new Details();
		try {
			if(navigator.toElement(2))
			{

				do{
					String tag = navigator.toString(navigator.getCurrentIndex());
						if(tag.equals("age_limit"))
						{
							details.setCount(Integer.parseInt(navigator.toString(navigator.getText())));
						}
						else if(tag.equals("instruction_text"))
						{
							details.setTitle(navigator.toString(navigator.getText()));
						}
						else if(tag.equals("invalid_text"))
						{
							details.setExtra(navigator.toString(navigator.getText()));
						}
						else if(tag.equals("valid_text"))
						{
							details.setSubtitle(navigator.toString(navigator.getText()));
						}
					}while(navigator.toElement(4));
					navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * Maps one card element field by field with case-insensitive tag matching. card_id and the
	 * expiry month and year are parsed as int, so empty text in any of them throws; the exception
	 * is logged to Crashlytics and the card is returned with only the fields read before it.
	 * Digits, token and name fields stay strings, so leading zeros such as "0421" survive.
	 */
	public static ZCard parseCard(VtdNavigator navigator)
	{
		ZCard card = new ZCard();
		try{
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("card_id"))
					{
						int cardId = Integer.parseInt(navigator.toString(navigator.getText()));
						card.setCardId(cardId);
					}
					else if(tagName.equalsIgnoreCase("card_name"))
					{
						card.setCardName(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("card_status"))
					{
						card.setCardStatus(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("card_token"))
					{
						card.setCardToken(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("last_four_digits"))
					{
						card.setLastFourDigits(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("first_six_digits"))
					{
						card.setFirstSixDigits(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("type"))
					{
						card.setType(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("card_type"))
					{
						card.setCardType(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("card_expiry_month"))
					{
						int expiryMon = Integer.parseInt(navigator.toString(navigator.getText()));
						card.setCardExpiryMonth(expiryMon);
					}
					else if(tagName.equalsIgnoreCase("card_expiry_year"))
					{
						int expiryYear = Integer.parseInt(navigator.toString(navigator.getText()));
						card.setCardExpiryYear(expiryYear);
					}
					else if(tagName.equalsIgnoreCase("first_name"))
					{
						card.setFirstName(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("last_name"))
					{
						card.setLastName(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("is_favourite"))
					{
						// is_favourite, valid_for_payment and recache are true only for the exact
						// text "1".
						card.setIsFavorite(navigator.toString(navigator.getText()).equals("1"));
					}
					else if(tagName.equalsIgnoreCase("valid_for_payment"))
					{
						card.setValidForPayment(navigator.toString(navigator.getText()).equals("1"));
					}
					else if(tagName.equalsIgnoreCase("recache"))
					{
						card.setRecache(navigator.toString(navigator.getText()).equals("1"));
					}
					else if(tagName.equalsIgnoreCase("phone"))
					{
						card.setPhone(navigator.toString(navigator.getText()));
					}
				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return card;
	}

	/**
	 * Same pattern for a bank: bank_id, status and featured are ints, while code, name and image
	 * URL stay text. A failure is printed and logged to Crashlytics, and the partly filled bank is
	 * still returned, so list callers add it anyway.
	 */
	public static ZBank parseBank(VtdNavigator navigator)
	{
		ZBank bank = new ZBank();
		try{
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("bank_id"))
					{
						int bankId = Integer.parseInt(navigator.toString(navigator.getText()));
						bank.setId(bankId);
					}
					else if(tagName.equalsIgnoreCase("bank_code"))
					{
						bank.setCode(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("bank_name"))
					{
						bank.setName(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("status"))
					{
						int status = Integer.parseInt(navigator.toString(navigator.getText()));
						bank.setStatus(status);
					}
					else if(tagName.equalsIgnoreCase("featured"))
					{
						int featured = Integer.parseInt(navigator.toString(navigator.getText()));
						bank.setFeatured(featured);
					}
					else if(tagName.equalsIgnoreCase("img_url"))
					{
						bank.setImageUrl(navigator.toString(navigator.getText()));
					}
				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return bank;
	}

	/**
	 * Reads one wallet with case-insensitive tags except max_recharge_amount, which must match
	 * exactly. balance is parsed as float and max_recharge_amount as double, while balance_display
	 * keeps the server's formatted text. A failure is logged to Crashlytics and the partly filled
	 * wallet returned.
	 */
	public static ZWallet parseWallet(VtdNavigator navigator)
	{
			ZWallet wallet = new ZWallet();
			try{
					if(navigator.toElement(2))
					{
						do{
							String tagName = navigator.toString(navigator.getCurrentIndex());
							if(tagName.equalsIgnoreCase("wallet_id"))
							{
								wallet.setWallet_id(Integer.parseInt(navigator.toString(navigator.getText())));
							}
							else if(tagName.equalsIgnoreCase("type"))
							{
								wallet.setType(navigator.toString(navigator.getText()));
							}
							else if(tagName.equalsIgnoreCase("balance"))
							{
								wallet.setBalance(Float.parseFloat(navigator.toString(navigator.getText())));
							}
							else if(tagName.equalsIgnoreCase("currency"))
							{
								wallet.setWallet_currency(navigator.toString(navigator.getText()));
							}
							else if(tagName.equalsIgnoreCase("user_id"))
							{
								wallet.setUser_id(Integer.parseInt(navigator.toString(navigator.getText())));
							}
							else if(tagName.equalsIgnoreCase("country_id"))
							{
								wallet.setCountry_id(Integer.parseInt(navigator.toString(navigator.getText())));
							}
							else if(tagName.equalsIgnoreCase("last_updated"))
							{
								wallet.setWallet_last_updated(navigator.toString(navigator.getText()));
							}
							else if(tagName.equalsIgnoreCase("balance_display"))
							{
								wallet.setBalance_display(navigator.toString(navigator.getText()));
							}
							else if(tagName.equalsIgnoreCase("img_url"))
							{
								wallet.setWalletImage(navigator.toString(navigator.getText()));
							}
							else if(tagName.equalsIgnoreCase("display_text"))
							{
								wallet.setDisplayText(navigator.toString(navigator.getText()));
							}
							else if(tagName.equalsIgnoreCase("wallet_type"))
							{
								// wallet_type is not parsed
							}
							else if(tagName.equalsIgnoreCase("affix"))
							{
									// Only "suffix" sets the currency-suffix flag; any other affix
									// clears it.
									String affix = navigator.toString(navigator.getText());
									wallet.setIsCurrencySuffix(affix.equals("suffix"));
							}
							else if(tagName.equals("max_recharge_amount"))
							{
									double max_recharge_amount = Double.parseDouble(navigator.toString(navigator.getText()));
									wallet.setMaxRechargeAmount(max_recharge_amount);
							}
						}while(navigator.toElement(4));
						navigator.toElement(1);
					}
			}
			catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		return wallet;
	}

	/**
	 * Reads the element it is handed as one banner, whether that element is named banner or
	 * banners_group. banner_id and res_id must be numeric, and item_object is parsed as a full
	 * menu item with no parent. A failure is logged to Crashlytics and the partial banner
	 * returned.
	 */
	public static ZBanner parseBanner(VtdNavigator navigator)
	{
		ZBanner banner = new ZBanner();
		try{
			if(navigator.toElement(2))
			{
				do{
						String tagName = navigator.toString(navigator.getCurrentIndex());
						if(tagName.equalsIgnoreCase("banner_id"))
						{
							int bannerId = Integer.parseInt(navigator.toString(navigator.getText()));
							banner.setBannerId(bannerId);
						}
						else if(tagName.equalsIgnoreCase("title"))
						{
							banner.setTitle(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("sub_title"))
						{
							banner.setSubTitle(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("bg_image"))
						{
							banner.setBannerBackgroundImage(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("tagline"))
						{
							banner.setTagline(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("deep_link"))
						{
							banner.setDeeplink(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("img_url"))
						{
							banner.setBannerImage(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("button_text"))
						{
							banner.setButtonText(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("item_object"))
						{
							// The embedded item goes through the full menu item parser, groups and
							// nested items included.
							banner.setMenuItem(parseMenuItem(navigator, null));
						}
						else if(tagName.equalsIgnoreCase("type"))
						{
							banner.setBannerType(navigator.toString(navigator.getText()));
						}
						else if(tagName.equalsIgnoreCase("res_id"))
						{
							banner.setResId(Integer.parseInt(navigator.toString(navigator.getText())));
						}

				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return  banner;
	}

	/**
	 * Reads one valid payment method. status, visible, img_url and recharge_available are skipped
	 * when their text is empty, so an empty value keeps the PaymentMethod's starting value instead
	 * of throwing or being overwritten; visible and recharge_available are true only for "1".
	 */
	public static PaymentMethod parsePaymentMethod(VtdNavigator navigator)
	{
		PaymentMethod method = new PaymentMethod();
		try{
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("status") && 
							!navigator.toString(navigator.getText()).equals(""))
					{
						// The empty check means an empty status element leaves the status
						// untouched; non-empty text that is not a number still throws and ends the
						// method.
						method.setStatus(Integer.parseInt(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("type"))
					{
						method.setType(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("message"))
					{
						method.setMessage(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("visible") && 
									!navigator.toString(navigator.getText()).equals(""))
					{
						String text = navigator.toString(navigator.getText());
						method.setIsVisible(text.equals("1"));
					}
					else if(tagName.equalsIgnoreCase("display_text"))
					{
						method.setDisplayText(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("img_url") && 
							!navigator.toString(navigator.getText()).equals(""))
					{
						method.setWalletImage(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("payment_category"))
					{
						method.setPaymentCategory(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("recharge_available") && 
                            !navigator.toString(navigator.getText()).equals(""))
					{
						String text = navigator.toString(navigator.getText());
						method.setRechargeAvailable(text.equals("1"));
					}

				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return method;
	}

	/**
	 * Reads one location element into a LocationSuggestion. Tags map to fields by this chain: type
	 * goes to address, id to rank, name to subtitle and is_delivery_location_for_restaurant to
	 * active. Most tags are skipped when empty, but full_name and the min-order and
	 * delivery-charge numbers are not, so an empty min_order throws and stops the remaining
	 * fields.
	 */
	public static LocationSuggestion parseLocation(VtdNavigator navigator)
	{
		LocationSuggestion location = new LocationSuggestion();
		try {
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("latitude") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setLatitude(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("longitude") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setLongitude(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("type") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setAddress(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("id") && !navigator.toString(navigator.getText()).equals(""))
					{
						// id is parsed as an int and stored as the rank.
						location.setRank(Integer.parseInt(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("name") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setSubtitle(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("description") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setDescription(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("source") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setSource(navigator.toString(navigator.getText()));
					}else if(tagName.equals("full_name"))
                    {
                        location.setFullName(navigator.toString(navigator.getText()));
                    }
                    else if(tagName.equals("is_delivery_location_for_restaurant") && !navigator.toString(navigator.getText()).equals(""))
                    {
                        location.setActive(navigator.toString(navigator.getText()).equals("1"));
                    }
                    else if(tagName.equals("is_recent_place_suggestion") && !navigator.toString(navigator.getText()).equals(""))
                    {
                        location.setRecentPlaceSuggestion(navigator.toString(navigator.getText()).equals("1"));
                    }
					else if(tagName.equalsIgnoreCase("min_order"))
					{
						location.setMinOrder(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("extra_charge_min_order"))
					{
						location.setExtraChargeMinOrder(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("accept_below_min_order"))
					{
						location.setAcceptBelowMinOrder(navigator.toString(navigator.getText()).equals("1"));
					}
					else if(tagName.equalsIgnoreCase("min_delivery_amount"))
					{
						location.setMinDeliveryAmount(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("extra_delivery_charge_amount"))
					{
						location.setExtraDeliveryChargeAmount(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equals("always_apply_delivery_charges"))
					{
						location.setAlwaysApplyDeliveryCharges(navigator.toString(navigator.getText()).equals("1"));
					}
					else if(tagName.equalsIgnoreCase("extra_delivery_charge"))
					{
						// The nested extra_delivery_charge object uses the same Options mapping as
						// in menu info.
						location.setExtraDeliveryCharge(parseExtraDeliveryChargeBelowMin(navigator));
					}
				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return location;
	}

	/**
	 * Reads one tax element and, as a side effect, pushes its value into menuInfo when its type is
	 * service_charge or service_tax. menuInfo must be non-null once a type has been read, since it
	 * is written during the loop. A failure is logged to Crashlytics and the partial tax returned.
	 */
	public static ZMenuTax parseMenuTax(VtdNavigator navigator, ZMenuInfo menuInfo)
	{
		ZMenuTax tax = new ZMenuTax();
		try {
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("id") && !navigator.toString(navigator.getText()).equals(""))
					{
						tax.setTaxId(Integer.parseInt(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("type") && !navigator.toString(navigator.getText()).equals(""))
					{
						tax.setTaxType(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("name") && !navigator.toString(navigator.getText()).equals(""))
					{
						tax.setTaxName(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("value") && !navigator.toString(navigator.getText()).equals(""))
					{
						tax.setTaxValue(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("is_percentage") && !navigator.toString(navigator.getText()).equals(""))
					{
						tax.setPercentage(navigator.toString(navigator.getText()).equalsIgnoreCase("1"));
					}
					// This check runs after every child, not once at the end, so menuInfo is
					// rewritten each time with the value known so far. For children type
					// service_tax then value 5, the pass after type writes the tax's starting
					// value and the pass after value writes 5.0; if value came before type, the
					// write after type already carries 5.0.
					if(tax.getTaxType() != null)
					{
						if(tax.getTaxType().equalsIgnoreCase("service_charge"))
						{
							// setServiceCharge and setServiceTax each hold one number, so with two
							// taxes of the same type the one later in the document wins.
							menuInfo.setServiceCharge(tax.getTaxValue());
						}
						else if(tax.getTaxType().equalsIgnoreCase("service_tax"))
						{
							menuInfo.setServiceTax(tax.getTaxValue());
						}
					}

				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return tax;
	}

	/**
	 * Reads one charge element; empty texts are skipped, so numbers are parsed only when present.
	 */
	public static ZMenuCharge parseMenuCharge(VtdNavigator navigator, ZMenuInfo menuInfo)
	{
		ZMenuCharge charge = new ZMenuCharge();
		try {
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("id") && !navigator.toString(navigator.getText()).equals(""))
					{
						charge.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("type") && !navigator.toString(navigator.getText()).equals(""))
					{
						charge.setType(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("name") && !navigator.toString(navigator.getText()).equals(""))
					{
						charge.setName(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("value") && !navigator.toString(navigator.getText()).equals(""))
					{
						charge.setValue(Double.parseDouble(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("is_percentage") && !navigator.toString(navigator.getText()).equals(""))
					{
						charge.setPercentage(navigator.toString(navigator.getText()).equalsIgnoreCase("1"));
					}
					// Like the tax check, this runs after every child. A charge of type extra
					// copies its value into menuInfo's extraChargeMinOrder only while that value
					// is positive; for type extra and value 30 the extra charge becomes 30.0,
					// while a zero or absent value leaves menuInfo unchanged.
					if(charge.getType() != null)
					{
						if(charge.getType().equalsIgnoreCase("extra"))
						{
							if(charge.getValue() > 0)
							{
								menuInfo.setExtraChargeMinOrder(charge.getValue());
							}
						}
					}
				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return charge;
	}

	/**
	 * Reads id and name of one menu tag; an empty id is skipped, keeping the tag's starting id.
	 */
	public static ZMenuTag parseMenuTag(VtdNavigator navigator)
	{
		ZMenuTag tag = new ZMenuTag();
		try {
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					if(tagName.equalsIgnoreCase("id") && !navigator.toString(navigator.getText()).equals(""))
					{
						tag.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("name") && !navigator.toString(navigator.getText()).equals(""))
					{
						tag.setName(navigator.toString(navigator.getText()));
					}
				}while(navigator.toElement(4));
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return tag;
	}

	// Parses XML menu, user and follow data with a VTD navigator.
	public static ZMenu parseMenu(VtdNavigator vod) {
		// Reads one menu element: id, cart_category_id, name, category_description and its
		// categories. Empty id, cart_category_id, name or description are skipped, so they neither
		// throw nor overwrite the starting values. A failure is logged to Crashlytics and the
		// partial menu returned.
		ZMenu menu = new ZMenu();
		try {
			if (vod.toElement(2)) {

				do {
					String key = vod.toString(vod.getCurrentIndex());
					if (key.equalsIgnoreCase("id")&&!vod.toString(vod.getText()).equals("")) {
						menu.setId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("cart_category_id")&&!vod.toString(vod.getText()).equals("")) {
						menu.setCartCategoryId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("name")&&!vod.toString(vod.getText()).equals("")) {
						menu.setName(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("categories")) {
						ArrayList<ZMenuCategory> categories = new ArrayList<ZMenuCategory>();
						// categories is assigned only when at least one category child exists.
						if (vod.toElement(2, "category")) {
							do {
								ZMenuCategory category = parseMenuCategory(vod);
								if (category != null) {
									categories.add(category);
								}
							} while (vod.toElement(4, "category"));
							vod.toElement(1);
							menu.setCategories(categories);
						}
					} else if (key.equalsIgnoreCase("category_description")&&!vod.toString(vod.getText()).equals("")) {
						menu.setDescription(vod.toString(vod.getText()));
					} 
				} while (vod.toElement(4));
				vod.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return menu;
	}
	/**
	 * Reads one category: id, name and its item list. Items here are parsed with no parent, like
	 * the flat item list; a parent link appears only for items nested in option groups.
	 */
	public static ZMenuCategory parseMenuCategory(VtdNavigator vod) {
		ZMenuCategory category = new ZMenuCategory();
		try {
			if (vod.toElement(2)) {
				do {
					String key = vod.toString(vod.getCurrentIndex());
					if (key.equalsIgnoreCase("id")&&!vod.toString(vod.getText()).equals("")) {
						category.setId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("name")&&!vod.toString(vod.getText()).equals("")) {
						category.setName(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("items")) {
						ArrayList<ZMenuItem> items = new ArrayList<ZMenuItem>();
						if (vod.toElement(2, "item")) {
							do {
								ZMenuItem item = parseMenuItem(vod,null);
								if (item != null) {
									items.add(item);
								}
							} while (vod.toElement(4, "item"));
							vod.toElement(1);
							category.setItems(items);
						}
					} 
				} while (vod.toElement(4));
				vod.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return category;
	}

	/**
	 * Builds one menu item and recurses into its option groups, so an item may hold groups whose
	 * items hold further groups. The topParent given here is the item that owns the enclosing
	 * group. A failure is logged to Crashlytics and the partly filled item returned, which list
	 * callers still add.
	 */
	public static ZMenuItem parseMenuItem(VtdNavigator vod, ZMenuItem topParent) {
		ZMenuItem item = new ZMenuItem();
		// A topParent whose id is 0 or less, for instance because its id had not been read yet,
		// gives no parent link.
		if(topParent!=null && topParent.getId()>0){
			item.setParentItem(topParent);
		}
		try {
			if (vod.toElement(2)) {
				do {
					String key = vod.toString(vod.getCurrentIndex());
					if (key.equalsIgnoreCase("id")&&!vod.toString(vod.getText()).equals("")) {
						item.setId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("name")&&!vod.toString(vod.getText()).equals("")) {
						item.setName(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("desc")) {
						item.setDesc(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("price")&&!vod.toString(vod.getText()).equals("")) {
						item.setPrice(Double.parseDouble(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("min_price")&&!vod.toString(vod.getText()).equals("")) {
						item.setMinPrice(Double.parseDouble(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("currency")) {
						item.setCurrency(vod.toString(vod.getText()));
					}else if (key.equals("currency_affix")) {
						item.setIsCurrencySuffix(vod.toString(vod.getText()).equals("suffix"));
					} else if (key.equalsIgnoreCase("max_price")&&!vod.toString(vod.getText()).equals("")) {
						item.setMaxPrice(Double.parseDouble(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("tax_id")&&!vod.toString(vod.getText()).equals("")) {
						item.setTaxId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("tag_ids")) {
						// tag_ids is kept as raw text; splitting it into ids is left to whoever
						// reads it.
						item.setTagIds((vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("mrp_item")) {
						item.setMrpItem((vod.toString(vod.getText()).equals("1")));
					} else if (key.equalsIgnoreCase("tax_inclusive")) {
						item.setTaxInclusive(vod.toString(vod.getText()).equals("1"));
					} else if (key.equalsIgnoreCase("is_default")) {
						item.setDefault((vod.toString(vod.getText())).equals("1"));
					} else if (key.equals("parent_menu_id")) {
						// parent_menu_id has no empty check, so empty text throws and ends the
						// item at this tag.
						item.setParentMenuId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equals("item_image_url")) {
						item.setImageUrl((vod.toString(vod.getText())));
					} else if (key.equals("serves")) {
						item.setServes((vod.toString(vod.getText())));
					} else if (key.equals("item_image_url_thumb")) {
						item.setImageUrlThumb((vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("groups")) {
						// Option groups are read with this item as their parent, using whatever id
						// has been read so far; the group-to-item link therefore exists only if
						// the id tag comes before groups in the element.
						ArrayList<ZMenuGroup> groups = new ArrayList<ZMenuGroup>();
						if (vod.toElement(2, "group")) {
							do {
								ZMenuGroup group = parseMenuGroup(vod,item);
								if (group != null) {
									groups.add(group);
								}
							} while (vod.toElement(4, "group"));
							vod.toElement(1);
							// Groups are appended to the item's existing list rather than
							// replacing it.
							item.getGroups().addAll(groups);
						}
					}else if (key.equalsIgnoreCase("content_bullets")) {
						ArrayList<String> contents = new ArrayList<String>();
						if (vod.toElement(2, "bullet")) {
							do {
								// Empty or whitespace-only bullets are dropped; kept bullets
								// retain their own spacing because the untrimmed text is stored.
								if(vod.toString(vod.getText())!=null && vod.toString(vod.getText()).trim().length()>0){
									contents.add(vod.toString(vod.getText()));
								}
							} while (vod.toElement(4, "bullet"));
							vod.toElement(1);
							item.setContents(contents);
						}
					}else if (key.equalsIgnoreCase("always_show_on_checkout")) {
						item.setAlwaysShowOnCheckout((vod.toString(vod.getText())).equals("1"));
					}else if (key.equals("item_tag_image")) {
						item.setItemTagImageUrl((vod.toString(vod.getText())));
					}
				} while (vod.toElement(4));
				vod.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return item;
	}
	/**
	 * Reads one option group (id, name, label, min, max) and its selectable items. The same
	 * topParent is passed to every nested item, so all items of a group point at the item that
	 * owns the group, provided that item's id was positive when the group was parsed.
	 */
	public static ZMenuGroup parseMenuGroup(VtdNavigator vod, ZMenuItem topParent) {
		ZMenuGroup group = new ZMenuGroup();
		if(topParent!=null && topParent.getId()>0)
			group.setParentItem(topParent);
		try {
			if (vod.toElement(2)) {
				do {
					String key = vod.toString(vod.getCurrentIndex());
					if (key.equalsIgnoreCase("id")&&!vod.toString(vod.getText()).equals("")) {
						group.setId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("name")&&!vod.toString(vod.getText()).equals("")) {
						group.setName(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("label")&&!vod.toString(vod.getText()).equals("")) {
						group.setLabel(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("max")&&!vod.toString(vod.getText()).equals("")) {
						group.setMax(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("min")&&!vod.toString(vod.getText()).equals("")) {
						group.setMin(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("items")) {
						ArrayList<ZMenuItem> items = new ArrayList<ZMenuItem>();
						if (vod.toElement(2, "item")) {
							do {
								ZMenuItem item = parseMenuItem(vod,topParent);
								if (item != null) {
									// Each item's own groups are also gathered into this group's
									// subgroups, flattening one level of nesting into the group.
									group.getSubgroups().addAll(item.getGroups());
									items.add(item);
								}
							} while (vod.toElement(4, "item"));
							vod.toElement(1);
							// Items and subgroups are both reversed after collection, so stored
							// order is the reverse of document order. Items A, B, C are stored as
							// C, B, A; if A has groups a1, a2 and B has b1, subgroups gathered as
							// [a1, a2, b1] end as [b1, a2, a1].
							Collections.reverse(items);
							group.setItems(items);
							Collections.reverse(group.getSubgroups());

						}
					}  
				} while (vod.toElement(4));
				vod.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		// An empty or whitespace-only label falls back to the name, so a group named "Size" with
		// label "  " ends up labelled "Size". This also runs when parsing failed part-way.
		if(group.getLabel()==null || group.getLabel().equals("") || group.getLabel().trim().length()<1)
			group.setLabel(group.getName());
		return group;
	}

	/**
	 * Public stream entry point for users; the navigator overload is private, so code outside this
	 * class reaches user parsing only here or through the parsers that embed a user.
	 */
	public static User parseUser(final InputStream inputStream) {
		User user = new User();
		try {
			// The overload catches its own exceptions, so this catch only sees a failure while
			// building the navigator.
			user = parseUser(ZUtil.getVTDNav(inputStream));
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (Exception x) {
					x.printStackTrace();
				}
			}
		}
		return user;
	}

	/**
	 * Reads a user element. Name, handle, template text and delivery alias pass through
	 * ZUtil.unescapeHTML with flag 0, while email and phone stay raw. Booleans use three
	 * spellings: is_verified needs "1", thumb_exists needs exactly "true", and is_phone_verified
	 * and online_ordering_enabled accept "true" in any case.
	 */
	private static User parseUser(VtdNavigator vod) {
		User user = new User();
		try {
			if (vod.toElement(2)) {
				do {
					String key = vod.toString(vod.getCurrentIndex());
					if (key.equalsIgnoreCase("id") && !vod.toString(vod.getText()).equals("")) {
						user.setId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("name")) {
						user.setName(ZUtil.unescapeHTML(vod.toString(vod.getText()),0));
					} else if (key.equalsIgnoreCase("email")) {
						user.setEmail(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("zomato_handle")) {
						user.setVanityUrl(ZUtil.unescapeHTML(vod.toString(vod.getText()),0));
					} else if (key.equalsIgnoreCase("is_verified")) {
						user.setVerifiedUser(vod.toString(vod.getText()).equals("1"));
					} else if (key.equalsIgnoreCase("profile_image")) {
						// profile_image has its own children; this inner loop climbs back to
						// profile_image before the outer loop moves to the next sibling.
						if (vod.toElement(2)) {
							do {
								String keya = vod.toString(vod.getCurrentIndex());
								if (keya.equals("large")) {
									user.setLargeImage(vod.toString(vod.getText()));
								} else if (keya.equalsIgnoreCase("thumb")) {
									user.setThumbImage(vod.toString(vod.getText()));
								} else if (keya.equalsIgnoreCase("thumb_exists")) {
									user.setThumbExists(vod.toString(vod.getText()).equals("true"));
								}
							} while (vod.toElement(4));
							vod.toElement(1);
						}
					} else if (key.equalsIgnoreCase("phone")) {
						user.setPhone(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("is_phone_verified")) {
						user.setPhoneVerified(vod.toString(vod.getText()).equalsIgnoreCase("true"));
					} else if (key.equalsIgnoreCase("online_ordering_enabled")) {
						user.setOnlineOrderingEnabled(vod.toString(vod.getText()).equalsIgnoreCase("true"));
					} else if (key.equalsIgnoreCase("template_text")) {
						user.setTemplateText(ZUtil.unescapeHTML(vod.toString(vod.getText()),0));
					} else if (key.equalsIgnoreCase("delivery_alias")) {
						user.setDeliveryAlias(ZUtil.unescapeHTML(vod.toString(vod.getText()),0));
					} else if (key.equalsIgnoreCase("phone_country_id")) {
						// The count fields use parseInt without an empty check; empty text ends
						// the parse and leaves later fields unset.
						user.setPhoneCountryId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("no_of_followers")) {
						user.setFollowersCount(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("no_of_reviews")) {
						user.setReviewsCount(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("no_of_blog_posts")) {
						user.setBlogsCount(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("addresses") && vod.toElement(2, "address")) {
						// The tag-name test and the step into the first address child form one
						// condition, so an addresses element without address children falls
						// through the chain and nothing is added.
						do {
							UserAddress address = parseUserAddress(vod);
							if (address != null) {
								// Addresses are appended to the list User already holds.
								user.getAddresses().add(address);
							}
						} while (vod.toElement(4, "address"));
						vod.toElement(1);
					}
				} while (vod.toElement(4));
				vod.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Collects a follower's fields in locals and builds a UserInfo at the end, so a failure
	 * part-way still yields an object with "" or 0 for the fields not yet read. Only thumb is read
	 * from profile_image, and is_followed and is_verified are true only for "1".
	 */
	private static UserInfo parseFollow(VtdNavigator vod) {
		int id = 0;
		String name = "", email = "", foodieLevel = "", city = "", dateAdded = "", friendlyDateAdded = "", foodieColor = "";
		int reviews = 0;
		int followers = 0;
		int blogs = 0;
		boolean is_followed = false;
		boolean is_verified = false;
		String thumb = "";
		try {
			if (vod.toElement(2)) {
				do {
					String key = vod.toString(vod.getCurrentIndex());
					if (key.equalsIgnoreCase("id")&&!vod.toString(vod.getText()).equals("")) {
						id = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("name")) {
						name = ZUtil.unescapeHTML(vod.toString(vod.getText()),0);
					} else if (key.equalsIgnoreCase("email")) {
						email = vod.toString(vod.getText());
					} else if (key.equalsIgnoreCase("foodie_level")) {
						foodieLevel = vod.toString(vod.getText());
					} else if (key.equalsIgnoreCase("foodie_color")) {
						foodieColor = vod.toString(vod.getText());
					} else if (key.equalsIgnoreCase("city_name")) {
						city = vod.toString(vod.getText());
					} else if (key.equalsIgnoreCase("joining_date_time")) {
						dateAdded = vod.toString(vod.getText());
					} else if (key.equalsIgnoreCase("friendly_joining_date_time")) {
						friendlyDateAdded = vod.toString(vod.getText());
					} else if (key.equalsIgnoreCase("no_of_followers")) {
						followers = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("no_of_reviews")) {
						reviews = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("no_of_blog_posts")) {
						blogs = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("is_followed")) {
						is_followed = "1".equals(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("is_verified")) {
						is_verified = "1".equals(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("profile_image")) {
						if (vod.toElement(2)) {
							do {
								String keya = vod.toString(vod.getCurrentIndex());
								if (keya.equalsIgnoreCase("thumb")) {
									thumb = vod.toString(vod.getText());
								}
							} while (vod.toElement(4));
							vod.toElement(1);
						}
					}
				} while (vod.toElement(4));
				vod.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The UserInfo constructor takes values by position: strings as name, email, foodie level,
		// city, join date, friendly join date, color, and counts as followers, reviews, id, blogs.
		// Reordering either array shifts values into the wrong fields without any error.
		String ret[] = { name, email, foodieLevel, city, dateAdded, friendlyDateAdded, foodieColor };
		int counts[] = { followers, reviews, id, blogs };
		UserInfo follow = new UserInfo(ret, counts, is_followed, is_verified, "");
		follow.setThumbImage(thumb);
		return follow;
	}

	/**
	 * Reads XML with a VtdNavigator cursor. Each element parser enters the children of the current
	 * element, scans siblings, and steps back to the parent, so the caller's sibling loop resumes
	 * where it left off.
	 */
	// Directions passed to navigate: 1 = parent, 2 = first child, 4 = next sibling.
	private static UserTag parseTagUser(VtdNavigator vnav) {
		// Reads one user element into a UserTag: id goes to uid, the handle tag is unescaped like
		// the name, and only the thumb child of profile_image is kept. An empty id is skipped.
		UserTag tag = new UserTag();
		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					if(tagName.equalsIgnoreCase("id") && !vnav.getString(vnav.getValueIndex()).equals("")) {

						tag.setUid(Integer.parseInt(vnav.getString(vnav.getValueIndex())));

					}
					else if(tagName.equalsIgnoreCase("name")) {

						tag.setName(ZUtil.unescapeHTML(vnav.getString(vnav.getValueIndex()), 0));

					}
					else if(tagName.equalsIgnoreCase("email")) {

						tag.setEmail(vnav.getString(vnav.getValueIndex()));

					}
					else if(tagName.equalsIgnoreCase("zomato_handle")) {

						tag.setHandle(ZUtil.unescapeHTML(vnav.getString(vnav.getValueIndex()), 0));

					}
					else if(tagName.equalsIgnoreCase("profile_image")) {

						if(vnav.navigate(2)) {
							do {

								if(vnav.getString(vnav.getNameIndex()).equalsIgnoreCase("thumb")) {
									tag.setThumbUrl(vnav.getString(vnav.getValueIndex()));
								}
							} while (vnav.navigate(4));

							vnav.navigate(1);

						}

					}
				} while (vnav.navigate(4));

				vnav.navigate(1);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		return tag;
	}

	/**
	 * Stream entry point for the thanks or likes list; closes the stream and returns an empty
	 * collection when the navigator cannot be built.
	 */
	public static ThanksLikesCollection parse_Thanks_Likes(InputStream xmlInputStream) {

		ThanksLikesCollection collection = new ThanksLikesCollection();
		try {

			VtdNavigator vnav = ZUtil.getVTDNav(xmlInputStream);
			collection = parse_Thanks_Likes(vnav);
		} 
		catch (Exception exception) {
			exception.printStackTrace();
		}
		finally {

			if (xmlInputStream != null) {
				try {
					xmlInputStream.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
			} 

		}
		return collection;
	}

	/**
	 * Serves both thanks and likes responses: thanks_count and likes_count feed the same total and
	 * the two anonymous tags the same anonymous count, so whichever appears last wins. The values
	 * are written into the collection only after the loop, so even a failed parse stores the users
	 * and counts gathered so far.
	 */
	public static ThanksLikesCollection parse_Thanks_Likes(VtdNavigator vnav) {

		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		ThanksLikesCollection collection = new ThanksLikesCollection();
		int anonymous = 0;
		int total = 0;
		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					if(tagName.equalsIgnoreCase("thanks_count") && !vnav.getString(vnav.getValueIndex()).equals("")) {

						// Integer.valueOf throws on empty or non-numeric text; thanks_count is
						// guarded against empty text, the other three counts are not.
						total = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else  if(tagName.equalsIgnoreCase("likes_count")) {

						total = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("thanks_anonymous")) {

						anonymous = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("likes_anonymous")) {

						anonymous = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equals("users")) {

						if(vnav.navigateIfNamed(2, "user")) {
							do {
								// Each user becomes a UserInfo through parseFollow, which never
								// returns null, so this check keeps every entry.
								UserInfo user =  XMLParserVTD.parseFollow(vnav);
								if(user != null) {
									users.add(user);
								}
							} while (vnav.navigateIfNamed(4,"user"));

							vnav.navigate(1);

						}
					}
				} while (vnav.navigate(4));

				vnav.navigate(1);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} 

		// For thanks_count 5, thanks_anonymous 2 and three user children, the collection holds
		// three users, total 5 and anonymous 2.
		collection.setUsers(users);
		collection.setAnonymousCount(anonymous);
		collection.setTotalCount(total);
		return collection;
	}

	/**
	 * Reads one comment: text (skipped when empty), timestamp as long, id and likers as int, and
	 * the author through parseUser, which climbs back to the user element before the loop
	 * continues.
	 */
	private static Comment2 parseComment(VtdNavigator vnav) {

		Comment2 comment = new Comment2();
		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					if(tagName.equalsIgnoreCase("text") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						comment.setText(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("timestamp")) {
						comment.setTimestamp(Long.parseLong(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("friendly_time")) {
						comment.setFriendlyTime(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("source")) {
						comment.setSource(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("id")) {
						comment.setId(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("user")) {
						User user = XMLParserVTD.parseUser(vnav);
						if(user != null) {
							comment.setUser(user);
						}
					}
					else if(tagName.equalsIgnoreCase("likers")) {
						comment.setLikersCount(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("is_liked")) {
						// Boolean.parseBoolean gives true only for "true" in any case; every other
						// text, "1" included, gives false.
						comment.setLiked(Boolean.parseBoolean(vnav.getString(vnav.getValueIndex())));
					}
				} while (vnav.navigate(4));

				vnav.navigate(1);
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		return comment;
	}

	/**
	 * Reads one like: timestamp as long, source text and the liking user; a non-numeric timestamp
	 * ends the read with later fields unset.
	 */
	private static LikeInfo parseLikes(VtdNavigator vnav) {

		LikeInfo likeInfo = new LikeInfo();
		try {
			if(vnav.navigate(2)) {
				do {
					String tagName = vnav.getString(vnav.getNameIndex());
					if(tagName.equalsIgnoreCase("timestamp")) {
						likeInfo.setTimestamp(Long.parseLong(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("source")) {
						likeInfo.setSource(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("user")) {
						User user = XMLParserVTD.parseUser(vnav);
						if(user != null) {
							likeInfo.setUser(user);
						}
					}
				} while (vnav.navigate(4));

				vnav.navigate(1);
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		return likeInfo;
	}

	/**
	 * Stream entry point for tagged users; the stream is closed even when parsing fails, and an
	 * empty list is returned then.
	 */
	public static ArrayList<UserTag> parseTagUsers(InputStream xmlInputStream) {
		ArrayList<UserTag> users = new ArrayList<UserTag>();
		try {
			VtdNavigator vnav = ZUtil.getVTDNav(xmlInputStream);
			users = parseTagUsers(vnav);
		}catch(Exception e) {
			e.printStackTrace();
		}
		finally {

			if (xmlInputStream != null) {
				try {
					xmlInputStream.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
			} 

		}
		return users;
	}
	/**
	 * Only a users child is read; each user inside becomes a UserTag, appended in document order.
	 */
	public static ArrayList<UserTag> parseTagUsers(VtdNavigator vnav) {
		ArrayList<UserTag> users = new ArrayList<UserTag>();

		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					if(tagName.equals("users")) {

						if(vnav.navigateIfNamed(2, "user")) {
							do {
								UserTag user =  XMLParserVTD.parseTagUser(vnav);
								if(user != null) {
									users.add(user);
								}
							} while (vnav.navigateIfNamed(4,"user"));
							vnav.navigate(1);

						}
					}
				} while (vnav.navigate(4)); 

				vnav.navigate(1);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} 

		return users;
	}
	
	/**
	 * Reads an address element. Several tags skip empty text; min_order and extra_charge_min_order
	 * are parsed in their own try blocks, so a bad number there only loses that field and the rest
	 * of the address is still read. Three flags read "1" as true.
	 */
	public static UserAddress parseUserAddress(VtdNavigator vnav) {
		UserAddress userAddress = new UserAddress();

		try {
			if(vnav.navigate(2)) {
				do {
					String tagName = vnav.getString(vnav.getNameIndex());

					if(tagName.equalsIgnoreCase("id") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						userAddress.setId(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("address")) {
						// Html.fromHtml decodes entities and strips markup, so an address like "A
						// &amp; B" is stored as "A & B".
						userAddress.setAddressText(Html.fromHtml(vnav.getString(vnav.getValueIndex())).toString());
					}
					else if(tagName.equalsIgnoreCase("alias")) {
						userAddress.setAlias(Html.fromHtml(vnav.getString(vnav.getValueIndex())).toString());
					}

					
					else if(tagName.equalsIgnoreCase("delivery_subzone_id") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						userAddress.setDeliverySubzoneId(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("delivery_subzone_name") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						userAddress.setDeliverySubzoneName(vnav.getString(vnav.getValueIndex()));
					}
					
					else if(tagName.equalsIgnoreCase("pincode") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						userAddress.setPincode(vnav.getString(vnav.getValueIndex()));
					}

					else if(tagName.equalsIgnoreCase("instructions") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						userAddress.setSpecialInstructions(vnav.getString(vnav.getValueIndex()));
					}

					
					else if(tagName.equals("is_delivery_location_for_restaurant")) {
						userAddress.setRestaurantDelivers(vnav.getString(vnav.getValueIndex()).equals("1")?true:false);
					}
					
					else if(tagName.equals("min_order")) {
						// Local try: for a min_order of "abc" the exception is printed and the
						// loop continues with the next sibling, leaving minOrder at its earlier
						// value.
						try {
						userAddress.setMinOrder(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (tagName.equals("accept_below_min_order")) {
						userAddress.setAcceptBelowMinOrder(vnav.getString(vnav.getValueIndex()).equals("1")?true:false);
					}
					else if(tagName.equals("extra_charge_min_order")) {
						try {
							userAddress.setExtraChargeMinOrder(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
							}
							catch (Exception e) {
								e.printStackTrace();
							}
					}

					else if(tagName.equalsIgnoreCase("min_delivery_amount")) {
						// min_delivery_amount, extra_delivery_charge_amount, latitude and
						// longitude have no local try; a bad value in any of them ends the whole
						// address parse.
						userAddress.setMinDeliveryAmount(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
					}

					else if(tagName.equalsIgnoreCase("extra_delivery_charge_amount")) {
						userAddress.setExtraDeliveryChargeAmount(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
					}

					else if(tagName.equals("always_apply_delivery_charges")) {
						userAddress.setAlwaysApplyDeliveryCharges(vnav.getString(vnav.getValueIndex()).equals("1")?true:false);
					}
					else if(tagName.equalsIgnoreCase("extra_delivery_charge")) {
						userAddress.setExtraDeliveryChargeBelowMin(parseExtraDeliveryChargeBelowMin(vnav));
					}

					else if(tagName.equalsIgnoreCase("latitude")) {
						userAddress.setLatitude(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
					}

					else if(tagName.equalsIgnoreCase("longitude")) {
						userAddress.setLongitude(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
					}
				} while(vnav.navigate(4));
				vnav.navigate(1);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return userAddress;
	}

	/**
	 * Reads one cart category: id (skipped when empty), name and the delivery menu ids it covers.
	 */
	public static CartCategory parseCartCategory(VtdNavigator vnav) {

		CartCategory category = new CartCategory();
		try {
			if(vnav.navigate(2)) {
				do {
					String tagName = vnav.getString(vnav.getNameIndex());

					if(tagName.equalsIgnoreCase("cart_category_id") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						category.setCategoryId(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
					}

					else if(tagName.equalsIgnoreCase("cart_category_name")) {
						category.setCategoryName(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("delivery_menu_ids")) {
						ArrayList<Integer> menus = new ArrayList<Integer>();
						if(vnav.navigateIfNamed(2, "delivery_menu_id")) {

							do{

								// Empty delivery_menu_id entries are skipped, so an empty element
								// adds nothing; a non-numeric one throws and ends the category.
								if(!vnav.getString(vnav.getValueIndex()).equals("")){
									menus.add(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
								}

							} while (vnav.navigateIfNamed(4, "delivery_menu_id"));
							vnav.navigate(1);
							// menuIds is assigned only when delivery_menu_ids had at least one
							// child.
							category.setMenuIds(menus);

						}
					}

				} while(vnav.navigate(4));
				vnav.navigate(1);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}


		return category;

	}

    /**
     * Reads one restaurant element, including nested location, rating, photos, offers, event
     * promos, loyalty, delivery subzones, app indexing data and a full delivery_info menu block.
     * Unlike most parsers here, a failure marks the restaurant with shouldSkipRestaurant instead
     * of only printing, so list parsers can drop it and restore their cursor. Tag names are
     * compared case-sensitively except delivery_subzones.
     */
    public static Restaurant parseRestaurant(VtdNavigator navigator) {
        Restaurant restaurant = new Restaurant();
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("id") && !(navigator.toString(navigator.getText())
                            .equals(""))) {
                        restaurant.setId(Integer.parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("name")) {
                        restaurant.setName(navigator.toString(navigator.getText()));
                    } else if (element.equals("location")) {
                        if (navigator.toElement(2)) {
                            do {
                                String element1 = navigator.toString(navigator.getCurrentIndex());
                                if (element1.equals("address")) {
                                    restaurant.setAddress((navigator
                                            .toString(navigator.getText())));
                                } else if (element1.equals("locality")) {
                                    restaurant.setLocality((navigator
                                            .toString(navigator.getText())));
                                } else if (element1.equals("city")) {
                                    restaurant.setCity((navigator.toString(navigator
                                            .getText())));
                                } else if (element1.equals("city_id")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    restaurant.setCityId(Integer
                                            .parseInt(navigator.toString(navigator
                                                    .getText())));
                                } else if (element1.equals("country_id")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    restaurant.setCountryId(Integer
                                            .parseInt(navigator.toString(navigator
                                                    .getText())));
                                } else if (element1.equals("latitude")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    // Latitude and longitude have their own empty catch, so a bad
                                    // coordinate is dropped silently without marking the
                                    // restaurant to be skipped.
                                    try {
                                        restaurant.setLatitude(Double
                                                .parseDouble(navigator.toString(navigator
                                                        .getText())));
                                    } catch (Exception e) {
                                    }
                                } else if (element1.equals("longitude")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    try {
                                        restaurant.setLongitude(Double
                                                .parseDouble(navigator.toString(navigator
                                                        .getText())));
                                    } catch (Exception e) {

                                    }

                                }
                            } while (navigator.toElement(4));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("cuisines")) {
                        restaurant.setCuisines(navigator.toString(navigator.getText()));
                    } else if (element.equals("phone")) {
                        restaurant.setPhone(navigator.toString(navigator.getText()));
                    } else if (element.equals("mobile_phone_display")) {
                        restaurant.setPhoneDisplay(navigator.toString(navigator.getText()));
                    } else if (element.equals("mobile_phone")) {
                        // phone and mobile_phone both write setPhone, so when both are present the
                        // one later in the document wins.
                        restaurant.setPhone(navigator.toString(navigator.getText()));
                    } else if (element.equals("price_range")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        restaurant.setPriceRange(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("user_rating")) {
                        if (navigator.toElement(2)) {
                            do {
                                String element1 = navigator.toString(navigator.getCurrentIndex());
                                if (element1.equals("aggregate_rating")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    restaurant.setRatingEditorOverall(Double
                                            .parseDouble(navigator.toString(navigator
                                                    .getText())));
                                } else if (element1.equals("rating_text")) {
                                    restaurant.setRatingText(navigator
                                            .toString(navigator.getText()));
                                } else if (element1.equals("rating_color")) {
                                    restaurant.setRatingColor(navigator
                                            .toString(navigator.getText()));
                                } else if (element1.equals("show_rating")) {
                                    restaurant.setShowRating(navigator
                                            .toString(navigator.getText()).equals("1"));
                                }
                            } while (navigator.toElement(4));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("photos")) {
                        if (navigator.toElement(2, "photo")) {
                            ArrayList<Photo2> photos = new ArrayList<Photo2>();
                            do {
                                photos.add(XMLParserVTD
                                        .parsePhotoDetails(navigator));
                            } while (navigator.toElement(4));
                            // Photos are set only when at least one photo child exists; each is
                            // read by the full photo parser, which may parse a user and a
                            // restaurant of its own.
                            restaurant.setPhotos(photos);
                            navigator.toElement(1);
                        }
                    } else if (element.equals("featured_image")) {
                        restaurant.setFeaturedImage(navigator.toString(navigator.getText()));
                    } else if (element.equals("o2_featured_image")) {
                        restaurant
                                .setO2FeaturedImage(navigator.toString(navigator.getText()));
                    } else if (element.equals("thumb")) {
                        restaurant.setThumbimage(navigator.toString(navigator.getText()));
                    } else if (element.equals("obp_url")) {
                        restaurant.setObpUrl(navigator.toString(navigator.getText()));
                    } else if (element.equals("has_online_delivery")) {
                        restaurant.setHasOnlineDelivery(navigator
                                .toString(navigator.getText()).equals("1"));
                    } else if (element.equals("is_delivering_now")) {
                        restaurant.setDeliveringNow(navigator
                                .toString(navigator.getText()).equals("1"));
                    } else if (element.equals("is_pre_address")) {
                        restaurant.setIsPreAddress(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("vendor_id")) {
                        restaurant.setVendorId(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("can_apply_promo_on_cash")) {
                        restaurant.setEnablePromosForVendorCOD(
                                navigator.toString(navigator.getText()).equals("1"));
                    } else if (element.equals("country_isd_code")) {
                        restaurant.setCountryISDCode(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("photo_count")) {
                        restaurant.setPhotosCount(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("all_reviews_count")) {
                        restaurant.setReviewsCount(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("open_timings_string")) {
                        restaurant.setOpenTimingString(navigator.toString(navigator
                                .getText()));
                    } else if (element.equals("loyalty")) {
                        restaurant
                                .setLoyalty(XMLParserVTD.parseLoyalty(navigator));
                    } else if (element.equalsIgnoreCase("delivery_subzones")) {
                        restaurant.setDeliverySubzones(XMLParserVTD
                                .parseLocations(navigator));
                    } else if (element.equals("offers")) {
                        if (navigator.toElement(2, "offer")) {
                            do {
                                ZOffer offer = XMLParserVTD
                                        .parseOffer(navigator);
                                // Only the first offer whose offer_type equals DELIVERY in any
                                // case is kept; later offers are not read.
                                if (offer != null && offer.getOfferType()
                                        .equalsIgnoreCase("DELIVERY")) {
                                    restaurant.setOffer(offer);
                                    break;
                                }
                            } while (navigator.toElement(4, "offer"));
                            // This climb runs whether the loop ended by the break or by running
                            // out of offers, and in both cases returns the cursor to the offers
                            // element.
                            navigator.toElement(1);
                        }
                    } else if (element.equals("average_cost_for_two")) {
                        restaurant.setCostForTwo(navigator.toString(navigator.getText()));
                    } else if (element.equals("currency")) {
                        restaurant.setCurrency(navigator.toString(navigator.getText()));
                    } else if (element.equals("currency_affix")) {
                        restaurant.setIsCurrencySuffix(navigator
                                .toString(navigator.getText()).equals("suffix"));
                    } else if (element.equals("event_promos")) {
                        if (navigator.toElement(2, "event_promo")) {
                            do {
                                ZSpecialEventPromo zSpecialEventPromo = XMLParserVTD
                                        .parseSpecialEvent(navigator);
                                // Event promos are appended to the restaurant's existing list in
                                // document order.
                                restaurant.getSpecialEvent().add(
                                        zSpecialEventPromo);
                            } while (navigator.toElement(4, "event_promo"));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("highlight_dish")) {
                        restaurant.setHighlightDishes(navigator.toString(navigator
                                .getText()));
                        // Emphasis tags are turned into bold in both escaped and raw form:
                        // "&lt;em&gt;Paneer&lt;/em&gt; Tikka" becomes "&lt;b&gt;Paneer&lt;/b&gt;
                        // Tikka" and "<em>Dal</em>" becomes "<b>Dal</b>". The patterns contain no
                        // regex metacharacters, so replaceAll acts as a plain text replace.
                        restaurant
                                .setHighlightDishes(restaurant
                                        .getHighlightDishes()
                                        .replaceAll("&lt;em&gt;", "&lt;b&gt;")
                                        .replaceAll("&lt;/em&gt;", "&lt;/b&gt;")
                                        .replaceAll("<em>", "<b>")
                                        .replaceAll("</em>", "</b>"));
                    } else if (element.equals("delivery_info")) {
                        // delivery_info is a full menu-info block; its delivery figures are also
                        // copied onto the restaurant itself. parseMenuInfo returns a new object in
                        // every case, so this branch always runs.
                        ZMenuInfo deliveryInfo = XMLParserVTD
                                .parseMenuInfo(navigator);
                        if (deliveryInfo != null) {
                            restaurant.setDeliveryInfo(deliveryInfo);
                            restaurant.setDeliveryRating(deliveryInfo
                                    .getDeliveryRating());
                            restaurant.setAcceptanceRate(deliveryInfo
                                    .getAcceptanceRate());
                            restaurant.setMinOrder(deliveryInfo.getMinOrder());
                            restaurant.setAvgDeliveryTime(deliveryInfo
                                    .getAvgDeliveryTime());
                            restaurant.setAvgPickupTime(deliveryInfo
                                    .getAvgPickupTime());
                            restaurant.setHasOnlinePayment(deliveryInfo
                                    .hasOnlinePayment());
                            restaurant.setShowOnlinePaymentText(deliveryInfo
                                    .isShowOnlinePaymentText());
                            restaurant.setAcceptsLoyalty(deliveryInfo
                                    .getAcceptsLoyalty());
                            // Currency and the suffix flag from delivery_info override any read
                            // before it from the restaurant's own tags; a currency tag placed
                            // after delivery_info would win instead.
                            restaurant.setCurrency(deliveryInfo.getCurrency());
                            restaurant.setIsCurrencySuffix(deliveryInfo
                                    .isCurrencySuffix());
                            restaurant
                                    .setHasDeliveryMode(deliveryInfo.hasDeliveryMode());
                            restaurant
                                    .setHasPickupMode(deliveryInfo.hasPickupMode());
                        }
                    } else if (element.equals("cost_for_two_multiplier")) {
                        restaurant.setCostForTwoMultiplier(Float.parseFloat(navigator.toString(navigator.getText())));
                    } else if (element.equals("cost_for_one")) {
                        restaurant.setCostForOne(Double.parseDouble(navigator.toString(navigator.getText())));
                    } else if (element.equals("app_indexing_info")) {
                        // Each known child of app_indexing_info becomes a ShareContent; unknown
                        // children are passed over, and a child whose parse fails stores null.
                        if (navigator.toElement(2)) {
                            do {
                                String text = navigator.toString(navigator.getCurrentIndex());

                                if (text.equals("default")) {
                                    restaurant.setRestaurantIndexData(parseAppIndexData(navigator));
                                } else if (text.equals("order")) {
                                    restaurant.setOrderIndexData(parseAppIndexData(navigator));
                                } else if (text.equals("book")) {
                                    restaurant.setBookIndexData(parseAppIndexData(navigator));
                                } else if (text.equals("menu")) {
                                    restaurant.setMenuIndexData(parseAppIndexData(navigator));

                                } else if (text.equals("photos")) {
                                    restaurant.setPhotoIndexData(parseAppIndexData(navigator));

                                } else if (text.equals("reviews")) {
                                    restaurant.setReviewsIndexData(parseAppIndexData(navigator));

                                }

                            } while (navigator.toElement(4));
                            navigator.toElement(1);
                        }
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }

        } catch (Exception e) {
            // Any exception from the fields above lands here; the restaurant keeps whatever was
            // read, is flagged to be skipped and is still returned, so callers must test
            // isShouldSkipRestaurant rather than null.
            ZUtil.ZLog("testvendor", "skipped restaurant: " + restaurant.getId());
            restaurant.setShouldSkipRestaurant(true);
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return restaurant;
    }

    /**
     * Gathers five text fields and builds the ShareContent only after the loop, so when any
     * Throwable is raised while reading, null is returned rather than a partial object. Tags that
     * are absent reach the constructor as null.
     */
    public static ShareContent parseAppIndexData(VtdNavigator navigator) {

        ShareContent shareContent = null;

        String title = null, description = null, web_long_url = null, web_short_url = null, app_short_url = null;
        try {
            if (navigator.toElement(2)) {
                do {
                    String text = navigator.toString(navigator.getCurrentIndex());

                    if (text.equals("title")) {
                        title = navigator.toString(navigator.getText());
                    } else if (text.equals("description")) {
                        description = navigator.toString(navigator.getText());

                    } else if (text.equals("web_long_url")) {
                        web_long_url = navigator.toString(navigator.getText());

                    } else if (text.equals("web_short_url")) {
                        web_short_url = navigator.toString(navigator.getText());
                    } else if (text.equals("app_short_url")) {
                        app_short_url = navigator.toString(navigator.getText());
                    }

                } while (navigator.toElement(4));
                navigator.toElement(1);
            }

            // Construction sits inside the try, so a failure of the constructor itself also yields
            // null.
            shareContent = new ShareContent(title, description, web_long_url, web_short_url, app_short_url);
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }

        return shareContent;
    }

    /**
     * Reads a loyalty block. Every numeric field is checked for empty text and parsed in its own
     * try, so a bad count loses only that field and the loop moves on; text fields are copied as
     * they are.
     */
    public static Loyalty parseLoyalty(VtdNavigator navigator) {
        Loyalty loyalty = new Loyalty();
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("loyalty_count")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setLoyaltyCount(Integer.parseInt(navigator
                                    .toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("loyalty_discount_text")) {
                        loyalty.setLoyaltyDiscountText(navigator
                                .toString(navigator.getText()));
                    } else if (element.equals("loyalty_discount")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setLoyaltyDiscount(Double
                                    .parseDouble(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("total_loyalty_count")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setTotalLoyaltyCount(Integer
                                    .parseInt(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("loyalty_text")) {
                        loyalty.setLoyaltyText(navigator.toString(navigator.getText()));
                    } else if (element.equals("loyalty_subtext")) {
                        loyalty.setLoyalty_subtext(navigator.toString(navigator.getText()));
                    } else if (element.equals("loyalty_heading")) {
                        loyalty.setLoyaltyHeader(navigator.toString(navigator.getText()));
                    } else if (element.equals("max_loyalty_count")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setMaxLoyaltyCount(Integer
                                    .parseInt(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("loyalty_discount_available")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setLoyaltyDiscountAvailable(Integer
                                    .parseInt(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loyalty;
    }

    /**
     * Stream entry point for a single photo; the root element is read as the photo.
     */
    public static Photo2 parsePhotoDetails(InputStream inputStream) {

        Photo2 photo = new Photo2();
        try {
            VtdNavigator navigator = ZUtil.getVTDNav(inputStream);
            photo = parsePhotoDetails(navigator);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return photo;
    }

    /**
     * Reads one photo; its user and restaurant go through the full user and restaurant parsers.
     */
    public static Photo2 parsePhotoDetails(VtdNavigator navigator) {

        Photo2 photo = new Photo2();
        // activeFlag is true before any tag is read, so a photo without active_flag counts as
        // active and only an active_flag whose text is not "1" turns it off.
        photo.setActiveFlag(true);
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("id")) {
                        photo.setId(navigator.toString(navigator.getText()));
                    } else if (element.equals("url")) {
                        photo.setUrl(navigator.toString(navigator.getText()));
                    } else if (element.equals("thumb_url")) {
                        photo.setThumbUrl(navigator.toString(navigator.getText()));
                    } else if (element.equals("user")) {
                        // parseUser and parseRestaurant each climb back to their element, keeping
                        // this loop on the photo's children.
                        photo.setUser(XMLParserVTD.parseUser(navigator));
                    } else if (element.equals("restaurant")) {
                        photo.setRestaurant(XMLParserVTD
                                .parseRestaurant(navigator));
                    } else if (element.equals("caption")) {
                        photo.setCaption(navigator.toString(navigator.getText()));
                    } else if (element.equals("friendly_time")) {
                        photo.setFriendlyTime(navigator.toString(navigator.getText()));
                    } else if (element.equals("timestamp")) {
                        photo.setTimestamp(Long.parseLong(navigator.toString(navigator
                                .getText())));
                    } else if (element.equals("comments")) {
                        ArrayList<Comment2> comments = new ArrayList<Comment2>();
                        if (navigator.toElement(2, "comment")) {
                            do {
                                Comment2 comment2 = XMLParserVTD
                                        .parseComment(navigator);
                                if (comment2 != null) {
                                    comments.add(comment2);
                                }
                            } while (navigator.toElement(4, "comment"));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("likes")) {
                        ArrayList<LikeInfo> likes = new ArrayList<LikeInfo>();
                        if (navigator.toElement(2, "like")) {
                            do {
                                LikeInfo like = XMLParserVTD.parseLikes(navigator);
                                if (like != null) {
                                    likes.add(like);
                                }
                            } while (navigator.toElement(4, "like"));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("is_zomato_photo")) {
                        photo.setZomatoPhoto(navigator.toString(navigator.getText()).equals(
                                "true"));
                    } else if (element.equals("owner_upload")) {
                        try {
                            // owner_upload marks the photo hidden when its text is "true" or "1".
                            photo.setHidden((navigator.toString(navigator.getText())
                                    .equals("true")) || (navigator.toString(navigator.getText())
                                    .equals("1")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("comments_count")) {
                        photo.setCommentsCount(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("likes_count")) {
                        photo.setLikesCount(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("width")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        // width and height skip empty text; comments_count and likes_count do not,
                        // so an empty count ends the photo parse.
                        photo.setWidth(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("height")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        photo.setHeight(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("is_liked")) {
                        photo.setLiked(navigator.toString(navigator.getText()).equals("1"));
                    } else if (element.equals("active_flag")) {
                        photo.setActiveFlag(navigator.toString(navigator.getText()).equals(
                                "1"));
                    } else if (element.equalsIgnoreCase("tag_struct_array")) {
                        // tags are not read
                    } else if (element.equals("impressions")) {
                        photo.setImpressions(navigator.toString(navigator.getText()));
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

    /**
     * Stream entry point for a photo list; the stream is closed and an empty list returned on
     * failure.
     */
    public static ArrayList<Photo2> parseMultiplePhotoDetails(
            InputStream inputStream, String url) {
        ArrayList<Photo2> photos = new ArrayList<Photo2>();
        try {
            VtdNavigator navigator = ZUtil.getVTDNav(inputStream);
            photos = parseMultiplePhotoDetails(navigator, url);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return photos;
    }

    /**
     * Expects a photos element as a child of the current element and collects each photo child
     * inside it in document order.
     */
    public static ArrayList<Photo2> parseMultiplePhotoDetails(VtdNavigator navigator, String url) {
        ArrayList<Photo2> photos = new ArrayList<Photo2>();
        try {
            if (navigator.toElement(2, "photos")) {
                if (navigator.toElement(2, "photo")) {
                    do {
                        Photo2 photo = XMLParserVTD .parsePhotoDetails(navigator);
                        if (photo != null) {
                            photos.add(photo);
                        }

                    } while (navigator.toElement(4, "photo"));
                    navigator.toElement(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Reads one filter_param of the suggestion response's filter bar; text, key and value are all
     * kept as strings.
     */
    public static RestaurantQuickFilter parseRestaurantCuisineFilter(
            VtdNavigator navigator) {
        RestaurantQuickFilter RestaurantQuickfilter = new RestaurantQuickFilter();
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("text")) {
                        RestaurantQuickfilter.setFilterText(navigator
                                .toString(navigator.getText()));
                    } else if (element.equals("key")) {
                        RestaurantQuickfilter.setFilterKey(navigator
                                .toString(navigator.getText()));
                    } else if (element.equals("value")) {
                        RestaurantQuickfilter.setFilterValue(navigator
                                .toString(navigator.getText()));
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return RestaurantQuickfilter;
    }

    /**
     * Goes from the root to banners_group and reads every banner child in document order.
     */
    public static ArrayList<ZBanner> parseBannerList(InputStream inputStream) {
        ArrayList<ZBanner> banners = new ArrayList<ZBanner>();
        try {
            VtdNavigator navigator = ZUtil.getVTDNav(inputStream);
            if (navigator.toElement(2, "banners_group")) {
                if (navigator.toElement(2, "banner")) {
                    do {
                        ZBanner banner = XMLParserVTD.parseBanner(navigator);
                        // Each banner is added even if parsing it failed part-way, since
                        // parseBanner returns the partly filled object.
                        banners.add(banner);
                    } while (navigator.toElement(4, "banner"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return banners;
    }

	// Parses server XML responses into data objects by walking a VTD navigator.
	// Navigation directions used with moveTo/moveToElement: 1 parent, 2 first child, 4 next sibling.
    public static RestaurantSuggestionResponse parseRestaurantSuggestionResponse(InputStream inputStream) {
        // Reads the restaurant suggestion listing: message, suggestion counts, restaurants, geo,
        // mode settings, filter bar, banners, express menu, cuisines and popup. The navigator
        // variable is reassigned when a restaurant is skipped, so every later sibling is read
        // through the restored copy.
        RestaurantSuggestionResponse restaurantSuggestionResponse = new RestaurantSuggestionResponse();
        VtdNavigator VTDNav;

        try {
            VTDNav = ZUtil.getVTDNav(inputStream);

            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if (token.equals("empty_message")) {
                        restaurantSuggestionResponse.setMessage(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("suggestions")) {

                        if (VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equals("number_of_suggestions")) {
                                    try {
                                        restaurantSuggestionResponse.setNumberOfSuggestion(
                                                Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (token.equals("ask_for_suggestion")) {
                                    // ask_for_suggestion is true only for "1".
                                    if (VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1")) {
                                        restaurantSuggestionResponse.setAskForSuggestion(true);
                                    } else {
                                        restaurantSuggestionResponse.setAskForSuggestion(false);
                                    }
                                }
                            } while (VTDNav.moveTo(4));
                            VTDNav.moveTo(1);
                        }

                    } else if (token.equals("restaurants")) {
                        ArrayList<Restaurant> restaurantList = new ArrayList<>();
                        VtdNavigator clonedVtdNavigator;

                        if (VTDNav.moveToElement(2, "restaurant")) {
                            do {

                                // A copy of the cursor is taken while it still points at this
                                // restaurant element. If parseRestaurant fails it may leave the
                                // cursor deep inside the restaurant; switching to the copy puts
                                // the loop back on the restaurant element, so the next-sibling
                                // step still finds the following restaurant.
                                clonedVtdNavigator = VTDNav.cloneNavigator();

                                Restaurant restaurant = XMLParserVTD.parseRestaurant(VTDNav);

                                // Skipped restaurants are left out of the list: for restaurants
                                // r1, r2 (failing) and r3 the list is [r1, r3].
                                if (restaurant != null && !restaurant.isShouldSkipRestaurant()) {
                                    ZUtil.ZLog("testvendor", "adding restaurant res_id: "+ restaurant.getId());
                                    restaurantList.add(restaurant);
                                } else {
                                    // From here on the name VTDNav refers to the copy for the rest
                                    // of the method, including the outer sibling loop.
                                    VTDNav = clonedVtdNavigator;
                                }

                            } while (VTDNav.moveToElement(4, "restaurant"));
                            VTDNav.moveTo(1);

                            RestaurantSuggestionResponse.RestaurantCategory restaurantCategory =
                                    restaurantSuggestionResponse.new RestaurantCategory();
                            restaurantCategory.setRestaurants(restaurantList);
                            // The restaurant list becomes a single category of type 1, and it is
                            // added only when at least one restaurant survived.
                            restaurantCategory.setType(1);
                            if (restaurantList.size() > 0) restaurantSuggestionResponse.addCategory(restaurantCategory);

                        }
                    } else if (token.equals("geo")) {
                        // geo, banners_group, popup and express_menu are handed to their own
                        // parsers, which each return the cursor to the element they were given.
                        restaurantSuggestionResponse.setGeo(parseGeo(VTDNav));
                    } else if (token.equals("mode_settings")) {
                        if (VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equals("default_mode")) {
                                    restaurantSuggestionResponse.setDefaultMode(VTDNav.tokenToString(VTDNav.getTextIndex()));
                                } else if (token.equals("show_multiple_modes")) {
                                    // show_multiple_modes must be an integer; a non-number aborts
                                    // the rest of the response.
                                    restaurantSuggestionResponse.
                                            showMultipleMode(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                }
                            } while (VTDNav.moveTo(4));
                            VTDNav.moveTo(1);
                        }
                    } else if (token.equals("filter_bar")) {
                        ArrayList<RestaurantQuickFilter> quickFilters = new ArrayList<>();

                        if (VTDNav.moveToElement(2, "filter_param")) {
                            do {

                                // Each filter_param becomes a quick filter; the returned object is
                                // never null, so every entry is kept.
                                RestaurantQuickFilter quickFilter = parseRestaurantCuisineFilter(VTDNav);

                                if (quickFilter != null) {
                                    quickFilters.add(quickFilter);
                                }

                            } while (VTDNav.moveToElement(4, "filter_param"));
                            VTDNav.moveTo(1);

                            restaurantSuggestionResponse.setQuickFilters(quickFilters);
                        }
                    } else if (token.equals("show_filter_bar")) {
                        restaurantSuggestionResponse.setShowFilterBar(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("cuisine_ids")) {
                        restaurantSuggestionResponse.setCuisinesID(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("has_more")) {
                        restaurantSuggestionResponse.setHasMore(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    } else if (token.equals("banners_group")) {
                        restaurantSuggestionResponse.setBanner(XMLParserVTD.parseBanner(VTDNav));
                    } else if(token.equalsIgnoreCase("popup")){
                        restaurantSuggestionResponse.setPopup(parsePopup(VTDNav));
                    } else if (token.equals("express_menu")) {
                        restaurantSuggestionResponse.setExpressMealsResponse(parseExpressMealsResponse(VTDNav));
                    } else if (token.equals("cuisines")) {
                        ArrayList<Cuisine> objects = new ArrayList<>();

                        if (VTDNav.moveToElement(2, "cuisine")) {
                            do {

                                // Cuisines are read with parseDeliveryCuisines, which returns a
                                // new object even when its parse fails.
                                Cuisine cuisine = parseDeliveryCuisines(VTDNav);
                                if (cuisine != null) {
                                    objects.add(cuisine);
                                }

                            } while (VTDNav.moveToElement(4, "cuisine"));
                            VTDNav.moveTo(1);

                            restaurantSuggestionResponse.setListDeliveryCuisines(objects);
                        }
                    }else if (token.equals("should_show_zomato_rating")) {
                        // Boolean.parseBoolean gives true only for "true" in any case.
                        restaurantSuggestionResponse.setShouldShowZomatoRating(Boolean.parseBoolean(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if (token.equals("banners")) {
                        if(VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                // normal_banners and express_meals_banners hold banner lists of
                                // the same shape; both go through parseBanner but into separate
                                // lists of the response.
                                if (token.equalsIgnoreCase("normal_banners")) {
                                    ArrayList<ZBanner> objects = new ArrayList<>();

                                    if (VTDNav.moveToElement(2, "banner")) {
                                        do {

                                            ZBanner banner = parseBanner(VTDNav);
                                            if (banner != null) {
                                                objects.add(banner);
                                            }

                                        } while (VTDNav.moveToElement(4, "banner"));
                                        VTDNav.moveTo(1);

                                        restaurantSuggestionResponse.setBannerList(objects);
                                    }
                                }else if (token.equalsIgnoreCase("express_meals_banners")) {
                                    ArrayList<ZBanner> objects = new ArrayList<>();

                                    if (VTDNav.moveToElement(2, "banner")) {
                                        do {

                                            ZBanner banner = parseBanner(VTDNav);
                                            if (banner != null) {
                                                objects.add(banner);
                                            }

                                        } while (VTDNav.moveToElement(4, "banner"));
                                        VTDNav.moveTo(1);

                                        restaurantSuggestionResponse.setExpressMealsList(objects);
                                    }
                                }else if (token.equalsIgnoreCase("express_meals_title")) {
                                    restaurantSuggestionResponse.setExpressMealsTitle(VTDNav.tokenToString(VTDNav.getTextIndex()));
                                }else if (token.equalsIgnoreCase("normal_banners_title")) {
                                    restaurantSuggestionResponse.setBannerTitle(VTDNav.tokenToString(VTDNav.getTextIndex()));
                                }else if (token.equalsIgnoreCase("show_meals_on_top")) {
                                    // Any non-zero integer puts meals on top, "0" keeps them
                                    // below, and a non-number throws.
                                    restaurantSuggestionResponse.setShouldMealsBeOnTop(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())) != 0);
                                }
                            }while (VTDNav.moveTo(4));
                            VTDNav.moveTo(1);
                        }
                    }
                } while (VTDNav.moveTo(4));
            }
            // The navigator is local and nothing reads it afterwards, so the returned response
            // does not depend on where this leaves the cursor.
            VTDNav.moveTo(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return restaurantSuggestionResponse;
    }

    
    
    /**
     * Reads one cuisine: text to name, value (int) to id, key and image_url as text. A failure is
     * logged to Crashlytics and the partial cuisine returned.
     */
    private static Cuisine parseDeliveryCuisines(VtdNavigator VTDNav){
        Cuisine cuisine = new Cuisine();
        try {
            String token;
            if(VTDNav.moveTo(2)){
                do{
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if(token.equals("text")){
                        cuisine.setName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if(token.equals("value")){
                        cuisine.setId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if(token.equals("key")){
                        cuisine.setKey(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if(token.equals("image_url")){
                        cuisine.setImageUrl(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }
                }while (VTDNav.moveTo(4));
                VTDNav.moveTo(1);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return cuisine;
    }

    /**
     * Reads one offer; offer_type is the field parseRestaurant compares with DELIVERY.
     * min_order_amount must be numeric.
     */
    public static ZOffer parseOffer(VtdNavigator VTDNav){

        ZOffer zoffer = new ZOffer();
        try {
            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());

                    if (token.equals("offer_text")) {
                        zoffer.setOfferText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("type")){
                        zoffer.setType(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("offer_type")){
                        zoffer.setOfferType(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("sub_text")){
                        zoffer.setSubText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("min_order_amount")){
                        zoffer.setMinOrderAmount(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }
                } while (VTDNav.moveTo(4));
                VTDNav.moveTo(1);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return zoffer;
    }

    /**
     * Reads one event promo's text, image and colors as plain strings.
     */
    public static ZSpecialEventPromo parseSpecialEvent(VtdNavigator VTDNav){

        ZSpecialEventPromo specialEventPromo = new ZSpecialEventPromo();
        try {
            String token;
            if(VTDNav.moveTo(2)){
                do {

                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if (token.equals("text")) {
                        specialEventPromo.setEventPromoText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("img_url")){
                        specialEventPromo.setEventPromoImage(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("text_color")){
                        specialEventPromo.setTextColor(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("bg_color")){
                        specialEventPromo.setBackgroundColor(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }
                }while (VTDNav.moveTo(4));
                VTDNav.moveTo(1);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return specialEventPromo;
    }

    /**
     * Stream entry point for a geo block; the stream is closed and an empty ZGeo returned on
     * failure.
     */
    public static ZGeo parseGeo(InputStream inputStream) {

        ZGeo geo = new ZGeo();

        try {
            VtdNavigator VTDNav = ZUtil.getVTDNav(inputStream);
            geo = parseGeo(VTDNav);
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return geo;
    }

    /**
     * Reads the geo block: subzone and city names and ids, plus a nested min_order_obj. The ids
     * are parsed with parseInt without a guard, whereas the two min-order amounts sit in their own
     * try so a bad amount only loses that value.
     */
    public static ZGeo parseGeo(VtdNavigator VTDNav) {
        ZGeo geo = new ZGeo();

        try {
            String token;

            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());

                    if (token.equals("delivery_subzone_name")) {
                        geo.setDeliverySubzoneName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("delivery_subzone_id")) {
                        geo.setDeliverySubzoneId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("city_name")) {
                        geo.setCityName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("real_city_name")) {
                        geo.setRealCityName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("city_id")) {
                        geo.setCityId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("subzone_id")) {
                        geo.setSubzoneId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("min_order_obj")) {
                        if (VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equals("is_delivery_location_for_restaurant")) {
                                    geo.setRestaurantDelivers(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                                } else if (token.equals("min_order")) {
                                    // Local try: a bad min_order is printed and the inner loop
                                    // continues with the next child.
                                    try {
                                        geo.setMinOrder(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if (token.equals("accept_below_min_order")) {
                                    geo.setAcceptBelowMinOrder(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                                }else if (token.equals("extra_charge_min_order")) {
                                    try {
                                        geo.setExtraChargeMinOrder(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } while (VTDNav.moveTo(4));
                            VTDNav.moveTo(1);
                        }
                    }
                } while (VTDNav.moveTo(4));
                VTDNav.moveTo(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return geo;
    }

    /**
     * Reads a paged list of loyalty restaurants with the same cursor-copy recovery as the
     * suggestion parser, plus a loyalty summary and has_more.
     */
    public static LoyaltyRestaurantsList parseLoyaltyRestaurants(InputStream inputStream) {
        LoyaltyRestaurantsList loyaltyRestaurantsList = new LoyaltyRestaurantsList();
        VtdNavigator VTDNav;

        try {
            VTDNav = ZUtil.getVTDNav(inputStream);

            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if (token.equals("restaurants")) {
                        ArrayList<Restaurant> restaurantList = new ArrayList<>();
                        VtdNavigator clonedVtdNavigator;

                        if (VTDNav.moveToElement(2, "restaurant")) {
                            do {

                                // Copy taken before parsing so a skipped restaurant does not leave
                                // the loop stranded inside its subtree.
                                clonedVtdNavigator = VTDNav.cloneNavigator();

                                Restaurant restaurant = parseRestaurant(VTDNav);

                                if (restaurant != null && !restaurant.isShouldSkipRestaurant()) {
                                    ZUtil.ZLog("testvendor", "adding restaurant res_id: " + restaurant.getId());
                                    restaurantList.add(restaurant);
                                } else {
                                    VTDNav = clonedVtdNavigator;
                                }

                            } while (VTDNav.moveToElement(4, "restaurant"));
                            VTDNav.moveTo(1);

                            loyaltyRestaurantsList.setList(restaurantList);
                        }
                    } else if (token.equals("loyalty")) {
                        loyaltyRestaurantsList.setLoyalty(parseLoyalty(VTDNav));
                    } else if (token.equals("has_more")) {
                        // has_more accepts either "true" or "1".
                        loyaltyRestaurantsList.setHasMore(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true") ||
                                VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                    }
                } while (VTDNav.moveTo(4));
            }
            VTDNav.moveTo(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loyaltyRestaurantsList;
    }

    /**
     * Stream entry point for a single tab; the stream is closed and an empty ZTab returned on
     * failure.
     */
    public static ZTab parseTab(InputStream inputStream) {
        ZTab zTab = new ZTab();

        try {
            VtdNavigator VTDNav = ZUtil.getVTDNav(inputStream);
            zTab = parseTab(VTDNav);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return zTab;
    }

    /**
     * Reads one tab with case-insensitive tags: ids, costs, statuses, timestamps, the restaurant,
     * the creator, the order lines, the delivery address object and delivery tracking fields.
     * Nested objects go through their own parsers, which climb back to the element they were
     * given.
     */
    public static ZTab parseTab(VtdNavigator VTDNav) {
        ZTab zTab = new ZTab();

        try {
            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());

                    if (token.equalsIgnoreCase("hash_id")) {
                        // hash_id is stored as the tab's id, as text.
                        zTab.setId(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("total_cost")) {
                        zTab.setTotalCost(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("status")) {
                        zTab.setStatus(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("payment_status")) {
                        zTab.setPaymentStatus(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("payment_method")) {
                        zTab.setPaymentMethod(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_address")) {
                        zTab.setDeliveryAddressString(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_status")) {
                        zTab.setDeliveryStatus(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("created_at")) {
                        zTab.setCreatedTimestamp(Long.parseLong(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("created_at_str")) {
                        zTab.setCreatedTimestampStr(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_time")) {
                        zTab.setDeliveryTimestamp(Long.parseLong(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("restaurant")) {
                        // restaurant, creator and order are nested elements, each read by its
                        // shared parser; a restaurant failure only sets its skip flag.
                        zTab.setRestaurant(parseRestaurant(VTDNav));
                    } else if (token.equalsIgnoreCase("created_by")) {
                        zTab.setCreatedBy(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("creator")) {
                        zTab.setCreator(parseUser(VTDNav));
                    } else if (token.equalsIgnoreCase("order")) {
                        zTab.setOrder(parseOrder(VTDNav));
                    } else if (token.equalsIgnoreCase("currency")){
                        zTab.setCurrency(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("currency_affix")){
                        zTab.setIsCurrencySuffix(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("suffix"));
                    } else if (token.equalsIgnoreCase("is_favorite")){
                        // is_favorite, the contact-number flag, is_phone_verified and
                        // is_order_trackable accept both "true" and "1".
                        zTab.setFavorite(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true") || VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                    } else if (token.equalsIgnoreCase("dish_string")) {
                        zTab.setDishString(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("vendor_order_id")) {
                        zTab.setVendorOrderID(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_label")) {
                        zTab.setDeliveryLabel(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_message")) {
                        zTab.setDeliveryMessage(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_mode")) {
                        zTab.setDeliveryMode(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("payment_text")) {
                        zTab.setDeliveryText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("show_zomato_contact_number")) {
                        zTab.setShowContactZomato(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1")||VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    } else if (token.equalsIgnoreCase("rating")) {
                        zTab.setYourDeliveryRating(Float.parseFloat(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("city_id")) {
                        zTab.setCityId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("delivery_address_obj")) {
                        zTab.setUserAddress(parseUserAddress(VTDNav));
                    } else if (token.equalsIgnoreCase("user_phone")) {
                        zTab.setUserPhone(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("phone_country_id")) {
                        zTab.setUserPhoneCountryId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("is_phone_verified")) {
                        zTab.setUserPhoneVerified(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1")||VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    }else if (token.equalsIgnoreCase("is_order_trackable")) {
                        zTab.setOrderTrackable(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1") || VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    } else if (token.equalsIgnoreCase("delivery_boy_latitude")) {
                        zTab.setDeliveryBoyLatitude(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if (token.equalsIgnoreCase("delivery_boy_longitude")) {
                        zTab.setDeliveryBoyLongitude(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if (token.equalsIgnoreCase("delivery_boy_name")) {
                        zTab.setDeliveryBoyName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if (token.equalsIgnoreCase("delivery_boy_phone")) {
                        zTab.setDeliveryBoyPhone(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if (token.equalsIgnoreCase("delivery_time_text")) {
                        zTab.setDeliveryTimeText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("show_reorder_button")) {
                        // show_reorder_button uses Boolean.parseBoolean, so only "true" in any
                        // case gives true.
                        zTab.setShowReorderButton(Boolean.parseBoolean(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }
                } while (VTDNav.moveTo(4));
                VTDNav.moveTo(1);
            }
        } catch (Exception | Error e) {
            // The catch covers Error as well as Exception, so even an Error raised while reading
            // still returns the partly filled tab.
            e.printStackTrace();
        }

        return zTab;
    }

    /**
     * Sorts each item of an order's items list into a bucket by its type: dishes, taxes, charges
     * (type charge or extra), voucher discounts (four type names), salt discounts, loyalty
     * discounts, and the single-slot subtotal2 and total_user. Items with an absent, blank or
     * unknown type are left out.
     */
    public static Order parseOrder(VtdNavigator nav) {
        Order order = new Order();
        try {
            if (nav.navigate(2)) {
                do {
                    if (nav.getStringAt(nav.getCurrentIndex()).equals("items")) {
                        if (nav.matchElement(2, "item")) {
                            do {
                                OrderItem item = parseOrderItem(nav);
                                // parseOrderItem never returns null, so the guard here filters
                                // only on the type text.
                                if (item != null && item.getType() != null && item.getType().trim().length() > 0) {
                                    if (item.getType().equals("dish")) {
                                        order.getDishes().add(item);
                                    } else if (item.getType().equals("tax")) {
                                        order.getTaxes().add(item);
                                    } else if (item.getType().equals("subtotal2")) {
                                        // set(0, …) replaces the first slot, so these lists must
                                        // already hold an element; on an empty List set throws
                                        // IndexOutOfBoundsException, which the catch below turns
                                        // into the end of the parse. A second subtotal2 or
                                        // total_user item replaces the first.
                                        order.getSubtotal2().set(0, item);
                                    } else if (item.getType().equals("charge")) {
                                        order.getCharges().add(item);
                                    } else if (item.getType().equals("total_user")) {
                                        order.getTotal().set(0, item);
                                    } else if (item.getType().equals("voucher_discount") || item.getType().equals("voucher_discounts") || item.getType().equals("dominos_coupon") || item.getType().equals("promo")) {
                                        order.getVoucher_discounts().add(item);
                                    } else if (item.getType().equals("salt_discount") || item.getType().equals("salt_discounts")) {
                                        order.getSalt_discounts().add(item);
                                    } else if (item.getType().equals("extra")) {
                                        // Items of type extra join the same charges list as type
                                        // charge, in document order before the reversal below.
                                        order.getCharges().add(item);
                                    } else if (item.getType().equals("loyalty_discount")) {
                                        order.getLoyalty_discounts().add(item);
                                    }
                                }
                            } while (nav.matchElement(4, "item"));
                            nav.navigate(1);
                        }
                    }
                } while (nav.navigate(4));
                // Climbs back to the element this method was called on; it runs only when the
                // first navigate(2) found a child.
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list buckets are reversed after parsing, so their stored order is the reverse of
        // document order: charge c1, extra e1, charge c2 become c2, e1, c1. Dishes are not
        // reversed and keep document order. The reversal also runs when parsing failed.
        Collections.reverse(order.getCharges());
        Collections.reverse(order.getSalt_discounts());
        Collections.reverse(order.getTaxes());
        Collections.reverse(order.getVoucher_discounts());
        Collections.reverse(order.getLoyalty_discounts());
        return order;
    }

    /**
     * Reads one order line: ids and quantity as int, costs as double, display_cost kept as
     * formatted text, and nested option groups. A failure is logged to Crashlytics and the partial
     * item returned.
     */
    public static OrderItem parseOrderItem(VtdNavigator nav) {
        OrderItem item = new OrderItem();
        try {
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("id")) {
                        item.setItem_id(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("item_name")) {
                        item.setItem_name(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("quantity")) {
                        item.setQuantity(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("type")) {
                        item.setType(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("unit_cost")) {
                        item.setUnit_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("total_cost")) {
                        item.setTotal_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("comment")) {
                        item.setComment(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("choose_text")) {
                        item.setChoice_text(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("display_cost")) {
                        item.setDisplay_cost(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("groups")) {
                        // groups are read by parseOrderGroup, which reads its own items with this
                        // method, so option trees of any depth are handled through this mutual
                        // recursion.
                        ArrayList<OrderGroup> groups = new ArrayList<OrderGroup>();
                        if (nav.matchElement(2, "group")) {
                            do {
                                OrderGroup group = parseOrderGroup(nav);
                                if (group != null) {
                                    groups.add(group);
                                }
                            } while (nav.matchElement(4, "group"));
                            nav.navigate(1);
                            item.setGroups(groups);
                        }
                    } else if (tagname.equals("item_unavailable")) {
                        // item_unavailable and customizations_unavailable use
                        // Boolean.parseBoolean, so only "true" in any case gives true.
                        item.setItem_unavailable(Boolean.parseBoolean(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("customizations_unavailable")) {
                        item.setCustomizations_unavailable(Boolean.parseBoolean(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("old_unit_cost")) {
                        item.setOld_unit_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("old_total_cost")) {
                        item.setOld_total_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("item_tag_image")) {
                        item.setItemTagImageUrl(nav.getStringAt(nav.getTextIndex()));
                    }

                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return item;
    }

    /**
     * Reads one option group of an order line: id, name, label and its chosen items.
     */
    public static OrderGroup parseOrderGroup(VtdNavigator nav) {
        OrderGroup group = new OrderGroup();
        try {
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("id")) {
                        group.setId(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("name")) {
                        group.setName(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("label")) {
                        group.setLabel(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("items")) {
                        ArrayList<OrderItem> items = new ArrayList<OrderItem>();
                        if (nav.matchElement(2, "item")) {
                            do {
                                OrderItem item = parseOrderItem(nav);
                                if (group != null) {
                                    items.add(item);
                                }
                            } while (nav.matchElement(4, "item"));
                            nav.navigate(1);
                            // Items come back in reverse document order: x, y are stored as y, x.
                            Collections.reverse(items);
                            group.setItems(items);
                        }
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Same fallback as menu groups: an empty or blank label takes the name.
        if (group.getLabel() == null || group.getLabel().equals("") || group.getLabel().trim().length() < 1) {
            group.setLabel(group.getName());
        }

        return group;
    }

    /**
     * Reads a paged tab history: the tabs list, status text and has_more ("true" or "1"). tabs is
     * set only when at least one tab child exists.
     */
    public static ZTabsCollection parseTabsCollection(InputStream in) {
        ZTabsCollection collection = new ZTabsCollection();

        try {

            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {
                    String tagName = nav.getStringAt(nav.getCurrentIndex());
                    if (tagName.equals("tabs")) {
                        ArrayList<ZTab> tabs = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                if (tab != null)
                                    tabs.add(tab);
                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                            collection.setOrderingTabs(tabs);
                        }
                    } else if (tagName.equals("status")) {
                        collection.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equals("has_more")) {
                        // has_more is true for "true" or "1" and false for anything else.
                        collection.setHasMore((nav.getStringAt(nav.getTextIndex()).equals("true") || nav.getStringAt(nav.getTextIndex()).equals("1")));
                    }
                } while (nav.navigate(4));
            }
            nav.navigate(1);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return collection;
    }

    /**
     * Reads a cart calculation response: status and message text, a numeric code, the priced order
     * through parseOrder, and an applied promo through parseVoucher. A non-numeric code stops the
     * reading of later siblings.
     */
    public static CalculateCart parseCalculateCart(InputStream in) {
        CalculateCart cart = new CalculateCart();

        try {

            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {
                    String tagName = nav.getStringAt(nav.getCurrentIndex());
                    if (tagName.equals("status")) {
                        cart.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equals("order")) {
                        // parseOrder climbs back to the order element itself, so this loop
                        // continues with the order's next sibling.
                        cart.setOrder(parseOrder(nav));
                    } else if (tagName.equals("code")) {
                        cart.setCode(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagName.equals("message")) {
                        cart.setMessage(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equals("promo")) {
                        // The promo element is read as a voucher, with id compared
                        // case-sensitively.
                        cart.setVoucher(parseVoucher(nav));
                    }
                } while (nav.navigate(4));
            }
            nav.navigate(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return cart;
    }

    /**
     * Reads the place-order response: status, message, checkout and response URLs, track id,
     * dismissal flag and delay, code, and the order and tab objects. app_should_dismiss is true
     * only for "1"; time_to_dismiss and code must be integers.
     */
    public static MakeOnlineOrderResponse parseMakeOnlineOrderResponse(InputStream in) {
        MakeOnlineOrderResponse response = new MakeOnlineOrderResponse();

        try {

            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("status")) {
                        response.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("message")) {
                        response.setMessage(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("checkout_url")) {
                        response.setCheckoutUrl(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("response_url")) {
                        response.setResponseUrl(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("track_id")) {
                        response.setTrackId(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("app_should_dismiss")) {
                        response.setAppShouldDismiss(nav.getStringAt(nav.getTextIndex()).equals("1"));
                    } else if (tagname.equals("time_to_dismiss")) {
                        response.setTimeToDismiss(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("code")) {
                        response.setCode(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("order")) {
                        response.setOrder(parseOrder(nav));
                    }
                    else if (tagname.equals("tab")) {
                        response.setTab(parseTab(nav));
                    }


                } while (nav.navigate(4));
            }
            nav.navigate(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Stream entry point for active tabs; delegates to the private navigator overload and closes
     * the stream.
     */
    public static ZTabsCollection parseActiveTabCollection(InputStream in) {
        ZTabsCollection tabsCollection = new ZTabsCollection();

        try {
            VtdNavigator nav = ZUtil.getVTDNav(in);
            tabsCollection = parseActiveTabCollection(nav);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return tabsCollection;
    }

    /**
     * Reads status plus two tab lists, online_ordering and unrated_orders.
     */
    private static ZTabsCollection parseActiveTabCollection(VtdNavigator nav) {
        ZTabsCollection tabsCollection = new ZTabsCollection();
        try {
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equalsIgnoreCase("status")) {
                        tabsCollection.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equalsIgnoreCase("online_ordering")) {
                        ArrayList<ZTab> orderingTabList = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                orderingTabList.add(tab);
                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                        }
                        // Each list is assigned even when its element has no tab child, giving an
                        // empty list rather than leaving the starting value.
                        tabsCollection.setOrderingTabs(orderingTabList);
                    } else if (tagname.equalsIgnoreCase("unrated_orders")) {
                        ArrayList<ZTab> unratedTabList = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                unratedTabList.add(tab);
                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                        }
                        tabsCollection.setUnratedTabs(unratedTabList);
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabsCollection;
    }

    /**
     * Returns null when the navigator cannot be built or the root has no child; otherwise the
     * response object created just before the loop.
     */
    public static TabPollingResponse parseOrderTabPollingResponse(InputStream inputStream) {
        TabPollingResponse response = null;
        try {

            VtdNavigator nav = ZUtil.getVTDNav(inputStream);
            if (nav.navigate(2)) {
                // Created only once a first child is known to exist, so every setter below has an
                // object to write to.
                response = new TabPollingResponse();
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());

                    if (tagname.equalsIgnoreCase("tabs")) {
                        ArrayList<ZTab> tabs = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                if (tab != null)
                                    tabs.add(tab);

                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                            response.setOrderingTabList(tabs);
                        }
                    } else if (tagname.equalsIgnoreCase("has_more")) {
                        // has_more is ignored for polling responses
                    } else if (tagname.equalsIgnoreCase("polling_frequency")) {
                        // polling_frequency skips empty text, so an empty element leaves the
                        // frequency at its starting value; continue_polling is true only for "1".
                        if (!nav.getStringAt(nav.getTextIndex()).equals("")) {
                            response.setPollingFrequency(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                        }
                    } else if (tagname.equalsIgnoreCase("continue_polling")) {
                        response.setContinuePolling(nav.getStringAt(nav.getTextIndex()).equals("1"));
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads what checkout needs up front: the user, delivery subzones and payment methods, each
     * through its shared parser. Only user is matched case-sensitively.
     */
    public static OrderPrerequisites parseOrderPrerequisites(InputStream inputStream) {
        OrderPrerequisites prerequisites = new OrderPrerequisites();
        try {

            VtdNavigator nav = ZUtil.getVTDNav(inputStream);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("user")) {
                        prerequisites.setUser(parseUser(nav));
                    } else if (tagname.equalsIgnoreCase("delivery_subzones")) {
                        ArrayList<LocationSuggestion> locations = parseLocations(nav);
                        prerequisites.setDeliverySubzonesList(locations);
                    } else if (tagname.equalsIgnoreCase("payment_methods")) {
                        prerequisites.setPaymentMethodsCollection(parsePaymentMethodsCollection(nav));
                    }

                } while (nav.navigate(4));
            }
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prerequisites;
    }

    /**
     * Reads the location children of the current element into a list in document order and climbs
     * back to the element; with no location child the list is empty.
     */
    public static ArrayList<LocationSuggestion> parseLocations(VtdNavigator nav) {
        ArrayList<LocationSuggestion> array = new ArrayList<LocationSuggestion>();
        try {
            if (nav.matchElement(2, "location")) {
                do {
                    LocationSuggestion eachObject = parseLocation(nav);
                    if (eachObject != null) {
                        array.add(eachObject);
                    }
                } while (nav.matchElement(4, "location"));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Finds a locations child of the root in any case; if several exist, the last one's list is
     * returned.
     */
    public static ArrayList<LocationSuggestion> parseLocationSuggestions(InputStream data) {
        ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<LocationSuggestion>();
        try {
            VtdNavigator nav = ZUtil.getVTDNav(data);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equalsIgnoreCase("locations")) {
                        locationSuggestions = parseLocations(nav);
                    }
                } while (nav.navigate(4));

            }
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locationSuggestions;
    }

    /**
     * Same shape for wallets: the last wallets child of the root decides the returned list.
     */
    public static ArrayList<ZWallet> parseWallets(InputStream data) {
        ArrayList<ZWallet> walletList = new ArrayList<ZWallet>();
        try {
            VtdNavigator nav = ZUtil.getVTDNav(data);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equalsIgnoreCase("wallets")) {
                        walletList = parseWallets(nav);
                    }
                } while (nav.navigate(4));

            }
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return walletList;
    }

    /**
     * Reads the wallet children of the current element, in order, each through parseWallet.
     */
    public static ArrayList<ZWallet> parseWallets(VtdNavigator nav) {
        ArrayList<ZWallet> array = new ArrayList<ZWallet>();
        try {

            if (nav.matchElement(2, "wallet")) {
                do {
                    ZWallet eachObject = parseWallet(nav);
                    if (eachObject != null) {
                        array.add(eachObject);
                    }
                } while (nav.matchElement(4, "wallet"));
                nav.navigate(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Reads a wallet page: the user's wallet, has_more as raw text, transactions and the page
     * number.
     */
    public static ZWalletWrapper parseWalletWrapper(InputStream in) {
        ZWalletWrapper wrapper = new ZWalletWrapper();
        try {
            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {

                    String tagName = nav.getStringAt(nav.getCurrentIndex());
                    if (tagName.equalsIgnoreCase("wallets")) {
                        ArrayList<ZWallet> walletList = parseWallets(nav);
                        if (walletList != null && walletList.size() > 0) {
                            if (walletList.get(0) != null) {
                                // Only the first wallet in the list is examined, and it is kept
                                // only when its id is positive; for wallets with ids [0, 7] the
                                // wrapper's wallet stays unset.
                                if (walletList.get(0).getWallet_id() > 0) {
                                    wrapper.setZomatowallet(walletList.get(0));
                                }
                            }
                        }
                    } else if (tagName.equalsIgnoreCase("has_more")) {
                        // has_more is stored as the raw text, so callers compare it themselves.
                        wrapper.setHas_more(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equalsIgnoreCase("transactions")) {
                        wrapper.setZWalletTransactionList(parseTransactions(nav));
                    } else if (tagName.equalsIgnoreCase("page")) {
                        wrapper.setPages(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return wrapper;

    }

	/**
	 * Parser for XML data into various Model Objects
	 *
	 * Navigation codes passed to the navigator: 1 parent, 2 first child, 4 next sibling.
	 */
    public static ArrayList<ZTransaction> parseTransactions(VtdNavigator vtdNav){
        // Collects each transaction child of the current element in document order and climbs back
        // to it afterwards.
        ArrayList<ZTransaction> transactionArrayList = new ArrayList<>();
        try {

            if(vtdNav.toNamedElement(2, "transaction")){

                do {

                    ZTransaction transaction = parseTransaction(vtdNav);
                    if(transaction != null){
                        transactionArrayList.add(transaction);
                    }
                }while (vtdNav.toNamedElement(4, "transaction"));

                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return transactionArrayList;
    }

    /**
     * Reads the four display fields of one transaction as text; no numbers are parsed, so only
     * navigator errors can cut it short.
     */
    public static ZTransaction parseTransaction(VtdNavigator vtdNav){
        ZTransaction transaction = new ZTransaction();
        try {

            if(vtdNav.toElement(2)){

                String fieldName;

                do {

                    fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equalsIgnoreCase("transaction_type")){

                        transaction.setTransaction_type(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("display_text")){

                        transaction.setDisplay_text(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("added_on")){

                        transaction.setAdded_on(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("display_amount")){

                        transaction.setDisplay_amount(vtdNav.tokenToString(vtdNav.getText()));

                    }
                }while (vtdNav.toElement(4));

                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return transaction;
    }



    /**
     * Reads status and message from the root's children; status is true only for the exact text
     * "success".
     */
    public static ReferralPromoAppliedResponse parseReferralPromoResponse(InputStream response) {
        ReferralPromoAppliedResponse referralPromoAppliedResponse = new ReferralPromoAppliedResponse();

        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(response);

            if (vtdNav.toElement(2)) {

                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());
                    if (fieldName.equalsIgnoreCase("status")) {
                        String s = vtdNav.tokenToString(vtdNav.getText());
                        referralPromoAppliedResponse.setStatus(s.equals("success"));
                    } else if (fieldName.equalsIgnoreCase("message")) {
                        referralPromoAppliedResponse.setMessage(vtdNav.tokenToString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return referralPromoAppliedResponse;
    }


    /**
     * Stream entry point for referral details; the stream is closed and an empty Referral returned
     * on failure.
     */
    public static Referral parseReferral(InputStream inputStream) {
        Referral vReferral = new Referral();
        try {
            vReferral = parseReferral(ZUtil.getVTDNav(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(inputStream!=null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vReferral;
    }

    /**
     * Reads referral code and messages, the title, and a nested can_apply_promo block.
     */
    public static Referral parseReferral(VtdNavigator vtdNav) {
        Referral referral = new Referral();
        try {

            if (vtdNav.toElement(2)) {
                do {

                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equalsIgnoreCase("status")) {

                        referral.setStatus(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_code")) {

                        referral.setReferral_code(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_message")) {

                        referral.setReferral_message(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_detail_message")) {

                        referral.setReferral_detail_message(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_share_message")) {

                        referral.setReferral_share_message(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("can_apply_promo")) {

                        // can_apply_promo holds an integer flag and its message; a non-numeric
                        // flag ends the parse and leaves later fields unset.
                        if (vtdNav.toElement(2)) {
                            do {
                                String fieldName1 = vtdNav.tokenToString(vtdNav.getCurrentIndex());
                                if (fieldName1.equalsIgnoreCase("flag")) {
                                    String flag = vtdNav.tokenToString(vtdNav.getText());
                                    referral.setCanApplyPromoFlag(Integer.parseInt(flag));

                                } else if (fieldName1.equalsIgnoreCase("message")) {
                                    referral.setCanApplyPromoMessage(vtdNav.tokenToString(vtdNav.getText()));
                                }
                            } while (vtdNav.toElement(4));
                            vtdNav.toElement(1);
                        }

                    } else if (fieldName.equalsIgnoreCase("referral_title")) {

                        referral.setReferralTitle(vtdNav.tokenToString(vtdNav.getText()));

                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return referral;
    }



    /**
     * Finds a banks child of the root and reads every bank inside it; repeated banks elements
     * append to the same list.
     */
    public static ArrayList<ZBank> parseBanks(InputStream response) {
        ArrayList<ZBank> banks = new ArrayList<>();

        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(response);

            if (vtdNav.toElement(2)) {

                String fieldName;
                do {

                    fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equalsIgnoreCase("banks")) {

                        if (vtdNav.toNamedElement(2, "bank")) {
                            do {
                                ZBank bank = parseBank(vtdNav);
                                if (bank != null) {
                                    banks.add(bank);
                                }
                            } while (vtdNav.toNamedElement(4, "bank"));

                            vtdNav.toElement(1);

                        }

                    }
                } while (vtdNav.toElement(4));

                vtdNav.toElement(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(response!=null)
                    response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return banks;
    }

    /**
     * Reads status, message, checkout and response URLs and the reauthorize flag, which is true
     * only for "true".
     */
    public static WalletRechargeResponse parseWalletRechargeResponse(InputStream response) {
        WalletRechargeResponse walletRechargeResponse = new WalletRechargeResponse();

        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(response);

            if (vtdNav.toElement(2)) {

                String fieldName;
                do {

                    fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equalsIgnoreCase("status")) {

                        walletRechargeResponse.setStatus(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("message")) {

                        walletRechargeResponse.setMessage(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("checkout_url")) {

                        walletRechargeResponse.setCheckoutUrl(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("response_url")) {

                        walletRechargeResponse.setResponseUrl(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("reauthorize")) {

                        walletRechargeResponse.setReauthorize(vtdNav.tokenToString(vtdNav.getText()).equals("true"));

                    }

                } while (vtdNav.toElement(4));

                vtdNav.toElement(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(response!=null)
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return walletRechargeResponse;
    }

    /**
     * Reads a promo or voucher element. id is the only tag compared case-sensitively; it,
     * discount_percentage (float) and discount_amount (double) must be numeric. valid and
     * selected_for_tab are true only for "1".
     */
    public static ZVoucher parseVoucher(VtdNavigator vtdNav) {
        ZVoucher voucher = new ZVoucher();

        try {
            if (vtdNav.toElement(2)) {

                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equals("id")) {
                        voucher.setId(Integer.parseInt(vtdNav.tokenToString(vtdNav.getText())));

                    } else if (fieldName.equalsIgnoreCase("expiry_type")) {
                        voucher.setExpiryType(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("expiry_date")) {
                        voucher.setExpiryDate(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("discount_type")) {
                        voucher.setDiscountType(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("discount_percentage")) {
                        voucher.setDiscountPercentage(Float.parseFloat(vtdNav.tokenToString(vtdNav.getText())));

                    } else if (fieldName.equalsIgnoreCase("discount_amount")) {
                        voucher.setDiscountAmount(Double.parseDouble(vtdNav.tokenToString(vtdNav.getText())));

                    } else if (fieldName.equalsIgnoreCase("name")) {
                        voucher.setName(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("description")) {
                        voucher.setDescription(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("code")) {
                        voucher.setCode(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("valid")) {
                        voucher.setValid(vtdNav.tokenToString(vtdNav.getText()).equals("1"));

                    } else if (fieldName.equalsIgnoreCase("selected_for_tab")) {
                        voucher.setSelectedForTab(vtdNav.tokenToString(vtdNav.getText()).equals("1"));
                    }

                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return voucher;
    }

    /**
     * Reads the list of countries with their ISD codes.
     */
    public static ArrayList<ZCountryISDCode> parseCountries(InputStream responseStream) {
        ArrayList<ZCountryISDCode> countries = new ArrayList<>();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(responseStream);

            if(vtdNav.toNamedElement(2, "country")){
                do {
                    ZCountryISDCode zCountryISDCode = new ZCountryISDCode();
                    // Country fields are read inline instead of through a helper; country_id and
                    // isd_code must be integers.
                    if (vtdNav.toElement(2)) {
                        String fieldName;
                        do {
                            fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                            if (fieldName.equalsIgnoreCase("country_id")) {
                                zCountryISDCode.setCountryId(Integer.parseInt(vtdNav.tokenToString(vtdNav.getText())));
                            } else if (fieldName.equalsIgnoreCase("alpha3_code")) {
                                zCountryISDCode.setAlpha3Code(vtdNav.tokenToString(vtdNav.getText()));
                            } else if (fieldName.equalsIgnoreCase("isd_code")) {
                                zCountryISDCode.setIsdCode(Integer.parseInt(vtdNav.tokenToString(vtdNav.getText())));
                            }
                        } while (vtdNav.toElement(4));

                    }
                    // Added even when the country had no children, as an object with starting
                    // values. The loop condition then climbs from the last field back to the
                    // country and steps to its next sibling, a step not limited to elements named
                    // country.
                    countries.add(zCountryISDCode);
                }while (vtdNav.toElement(1) && vtdNav.toElement(4));
            }
        }catch (Exception e){
            e.printStackTrace();
            // Unlike most stream parsers here this returns null on an exception, so callers must
            // handle null as well as an empty list; the finally block still closes the stream
            // first.
            return null;
        }finally {
            try {
                if(responseStream!=null)
                responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return countries;
    }

    /**
     * Stream entry point for express meals; the stream is closed and an empty response returned on
     * failure.
     */
    public static ExpressMealsResponse parseExpressMealsResponse(InputStream response) {
        ExpressMealsResponse expressMealsResponse = new ExpressMealsResponse();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(response);
            expressMealsResponse = parseExpressMealsResponse(vtdNav);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(response!=null)
                    response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return expressMealsResponse;
    }

    /**
     * Reads express meal data: each express_restaurants child of express_menus is parsed as a full
     * menu-info block, plus geo, has_more and enabled (each "true" or "1"), display text and
     * image. Also called on the express_menu element of the suggestion response.
     */
    public static ExpressMealsResponse parseExpressMealsResponse(VtdNavigator vtdNav) {
        ExpressMealsResponse expressMealsResponse = new ExpressMealsResponse();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equals("express_menus")) {
                        ArrayList<ZMenuInfo> zMenuInfos = new ArrayList<>();
                        if (vtdNav.toNamedElement(2, "express_restaurants")) {
                            do {
                                // parseMenuInfo climbs back to the express_restaurants element, so
                                // the named next-sibling step can continue.
                                ZMenuInfo zMenuInfo = parseMenuInfo(vtdNav);
                                if (zMenuInfo != null) {
                                    zMenuInfos.add(zMenuInfo);
                                }

                            } while (vtdNav.toNamedElement(4, "express_restaurants"));
                            vtdNav.toElement(1);
                            expressMealsResponse.setExpressMenuInfos(zMenuInfos);
                        }

                    }else if(fieldName.equals("geo")){
                        expressMealsResponse.setGeo(parseGeo(vtdNav));

                    }else if(fieldName.equals("has_more")){
                        expressMealsResponse.setHasMore(vtdNav.tokenToString(vtdNav.getText()).equals("true")
                                || vtdNav.tokenToString(vtdNav.getText()).equals("1"));

                    }else if(fieldName.equals("enabled")){
                        expressMealsResponse.setEnabled(vtdNav.tokenToString(vtdNav.getText()).equals("true")
                                || vtdNav.tokenToString(vtdNav.getText()).equals("1"));

                    }else if(fieldName.equals("text")){
                        expressMealsResponse.setDisplayText(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equals("img_url")){
                        expressMealsResponse.setImageUrl(vtdNav.tokenToString(vtdNav.getText()));
                    }
                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return expressMealsResponse;
    }

    /**
     * Reads one filter option's text, key, value and icon as strings.
     */
    public static FilterParams parseFilterParams(VtdNavigator vtdNav){
        FilterParams filterParams = new FilterParams();

        try {
            if(vtdNav.toElement(2)){
                do {

                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equalsIgnoreCase("text")){
                        filterParams.setFilterText(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("key")){
                        filterParams.setFilterKey(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("value")){
                        filterParams.setFilterValue(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("icon")){
                        filterParams.setFilterIcon(vtdNav.tokenToString(vtdNav.getText()));

                    }

                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return filterParams;
    }

    /**
     * Reads one filter category with its name, type, icon and options.
     */
    public static FilterCategory parseFilterCategory(VtdNavigator vtdNav){
        FilterCategory filterCategory = new FilterCategory();

        try {

            if (vtdNav.toElement(2)){

                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equalsIgnoreCase("name")){
                        filterCategory.setCategoryName(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("type")){
                        filterCategory.setCategoryType(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("icon")){
                        filterCategory.setCategoryIcon(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("filter_params")){
                        ArrayList<FilterParams> paramsArrayList = new ArrayList<>();
                        if (vtdNav.toNamedElement(2, "filter_param")){
                            do {
                                FilterParams filterParams = parseFilterParams(vtdNav);
                                if(filterParams != null) {
                                    paramsArrayList.add(filterParams);
                                }
                            }while (vtdNav.toNamedElement(4, "filter_param"));
                            vtdNav.toElement(1);
                        }
                        // paramsList is set even when filter_params has no filter_param child,
                        // giving an empty list.
                        filterCategory.setParamsList(paramsArrayList);
                    }
                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return filterCategory;

    }

    /**
     * Builds a map from category type to FilterCategory.
     */
    public static HashMap<String,FilterCategory> searchFilter(InputStream responseStream){
        HashMap<String,FilterCategory> filterCats = new HashMap<>();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(responseStream);

            if(vtdNav.toElement(2)){
                do {
                    if(vtdNav.tokenToString(vtdNav.getCurrentIndex()).equals("categories")) {

                        if(vtdNav.toNamedElement(2, "category")){
                            do {
                                FilterCategory filterCategory = parseFilterCategory(vtdNav);

                                if(filterCategory != null){
                                    // Categories sharing a type overwrite each other and the later
                                    // one is kept; a category without a type is stored under the
                                    // null key, which HashMap allows.
                                    filterCats.put(filterCategory.getCategoryType(), filterCategory);
                                }
                            }while (vtdNav.toNamedElement(4, "category"));

                            vtdNav.toElement(1);

                        }
                    }
                }while (vtdNav.toElement(4));

            }
            vtdNav.toElement(1);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(responseStream!=null)
                    responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterCats;
    }

    /**
     * To get vendor locations
     * @param responseStream
     * @return location
     */

    public static VendorLocationResponse getLocation(InputStream responseStream){
        // Reads vendor location setup: vendor name and message, input fields, cities, localities,
        // sublocalities and an offer under vendor, and saved addresses under user.
        VendorLocationResponse locationResponse = new VendorLocationResponse();
        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(responseStream);

            if(vtdNav.toElement(2)){
                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equals("vendor")) {

                        if (vtdNav.toElement(2)) {

                            do {

                                fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());
                                if (fieldName.equals("vendor_name")) {

                                    locationResponse.setVendorName(vtdNav.tokenToString(vtdNav.getText()));

                                } else if (fieldName.equals("pre_address_message")) {

                                    locationResponse.setPreAddressMessage(vtdNav.tokenToString(vtdNav.getText()));

                                } else if (fieldName.equals("fields")) {

                                    if (vtdNav.toNamedElement(2, "field")){
                                        ArrayList<VendorField> vendorFields = new ArrayList<>();
                                        do {

                                            // Each field is read by parseVendorField, which never
                                            // returns null, so every field child is kept in order.
                                            VendorField vendorField = parseVendorField(vtdNav);
                                            if(vendorField != null){
                                                vendorFields.add(vendorField);
                                            }

                                        }while (vtdNav.toNamedElement(4, "field"));

                                        vtdNav.toElement(1);
                                        locationResponse.setVendorFields(vendorFields);
                                    }

                                } else if (fieldName.equals("cities")) {

                                    if (vtdNav.toNamedElement(2, "city")) {
                                        ArrayList<VendorCityDetails> vendorCityDetailsArrayList = new ArrayList<>();
                                        do {
                                            VendorCityDetails vendorCityDetails = parseCityDetails(vtdNav);

                                            if(vendorCityDetails != null) {
                                                vendorCityDetailsArrayList.add(vendorCityDetails);
                                            }

                                        } while (vtdNav.toNamedElement(4, "city"));

                                        vtdNav.toElement(1);
                                        locationResponse.setCityList(vendorCityDetailsArrayList);
                                    }

                                }else if (fieldName.equals("localities")) {

                                    if (vtdNav.toNamedElement(2, "locality")){
                                        ArrayList<VendorZoneDetails> vendorZoneDetailsArrayList = new ArrayList<>();
                                        do {

                                            VendorZoneDetails vendorZoneDetails = parseLocality(vtdNav);
                                            if (vendorZoneDetails != null){
                                                vendorZoneDetailsArrayList.add(vendorZoneDetails);
                                            }

                                        }while (vtdNav.toNamedElement(4, "locality"));

                                        vtdNav.toElement(1);
                                        locationResponse.setLocalityList(vendorZoneDetailsArrayList);
                                    }

                                }else if (fieldName.equals("sublocalities")) {

                                    if (vtdNav.toNamedElement(2, "sublocality")){
                                        ArrayList<VendorZoneDetails> vendorZoneDetailsArrayList = new ArrayList<>();
                                        do {

                                            // Sublocalities use the same zone parser as
                                            // localities, keeping id and name.
                                            VendorZoneDetails vendorZoneDetails = parseLocality(vtdNav);
                                            if (vendorZoneDetails != null){
                                                vendorZoneDetailsArrayList.add(vendorZoneDetails);
                                            }

                                        }while (vtdNav.toNamedElement(4, "sublocality"));

                                        vtdNav.toElement(1);
                                        locationResponse.setSubLocalityList(vendorZoneDetailsArrayList);
                                    }

                                }else if (fieldName.equals("offer")) {
                                    VendorOffer vendorOffer = parseVendorOffer(vtdNav);
                                    // The offer is kept only when it has a positive voucher id, so
                                    // an offer element without voucher_id is ignored.
                                    if (vendorOffer != null && vendorOffer.getVoucherId() > 0){
                                        locationResponse.setVendorOffer(vendorOffer);
                                    }
                                }
                            } while (vtdNav.toElement(4));

                            if(locationResponse.getCityList() != null
                                    && locationResponse.getCityList().size() > 0){

                                // Localities are filed under the first city's real id only: with
                                // cities real_city_id 4 and 9 and locality list L the map holds
                                // {4: L}. If no city was read the map is left untouched.
                                locationResponse.localityMap.put(locationResponse.getCityList()
                                        .get(0).getRealCityId(), locationResponse.getLocalityList());
                            }
                        }

                        vtdNav.toElement(1);

                    }else if(fieldName.equals("user")){

                        if(vtdNav.toElement(2)) {

                            do {

                                fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                                if (fieldName.equals("saved_addresses")) {

                                    if (vtdNav.toNamedElement(2, "address")) {
                                        ArrayList<VendorUserAddress> vendorUserAddresses = new ArrayList<>();
                                        do {
                                            // Saved addresses keep unknown tags in an extra map,
                                            // see parseVendorUserAddress.
                                            VendorUserAddress vendorUserAddress = parseVendorUserAddress(vtdNav);
                                            if(vendorUserAddress != null) {
                                                vendorUserAddresses.add(vendorUserAddress);
                                            }
                                        } while (vtdNav.toNamedElement(4, "address"));

                                        vtdNav.toElement(1);
                                        locationResponse.setVendorUserAddressList(vendorUserAddresses);
                                    }
                                }

                            }while (vtdNav.toElement(4));

                        }
                        vtdNav.toElement(1);
                    }
                }while (vtdNav.toElement(4));
            }
            vtdNav.toElement(1);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(responseStream!=null)
                    responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationResponse;
    }

	/**
	 * Parses XML responses into data objects using a VTD navigator.
	 * Navigation directions passed to toElement: 1 = parent, 2 = first child, 4 = next sibling.
	 */
    public static VendorZoneDetails parseLocality(VtdNavigator vtdNav) {
        // Reads id (integer) and name of one zone; a non-numeric id ends the read, with the name
        // set only if it came first.
        VendorZoneDetails zoneDetails = new VendorZoneDetails();
        try {
            //read <zone> and go to different sub tags
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("name")) {
                        zoneDetails.setName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("id")) {
                        zoneDetails.setId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return zoneDetails;
    }

    /**
     * Both type and offer_type write the offer type, so when both appear the later one wins.
     * voucher_id, vendor_id, discount and min_order_amount are integers here, so a decimal like
     * "99.5" throws and ends the parse.
     */
    public static VendorOffer parseVendorOffer(VtdNavigator vtdNav) {
        VendorOffer offer = new VendorOffer();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("voucher_id")) {
                        offer.setVoucherId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("vendor_id")) {
                        offer.setVendorId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("offer_text")) {
                        offer.setOfferText(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("voucher_code")) {
                        offer.setVoucherCode(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("type")) {
                        offer.setOfferType(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("discount")) {
                        offer.setDiscount(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("min_order_amount")) {
                        offer.setMinOrderAmount(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("start_date")) {
                        offer.setStartDate(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("end_date")) {
                        offer.setEndDate(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("sub_text")) {
                        offer.setSubText(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("offer_type")) {
                        offer.setOfferType(vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return offer;
    }

    /**
     * Reads one input field description; min_length and max_length go through Integer.valueOf and
     * must be integers.
     */
    public static VendorField parseVendorField(VtdNavigator vtdNav) {
        VendorField field = new VendorField();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("name")) {
                        field.setVendorFieldName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("placeholder")) {
                        field.setVendorFieldPlaceholder(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("post_param")) {
                        field.setVendorFieldPostParam(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("min_length")) {
                        field.setVendorFieldMinLength(Integer.valueOf(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("max_length")) {
                        field.setVendorFieldMaxLength(Integer.valueOf(vtdNav.toString(vtdNav.getText())));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return field;
    }

    /**
     * Reads the real city id and name of one city entry; a non-numeric id ends the read.
     */
    public static VendorCityDetails parseCityDetails(VtdNavigator vtdNav) {
        VendorCityDetails cityDetails = new VendorCityDetails();
        try {
            //read <city_details> and go to different sub tags
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("real_city_id")) {
                        cityDetails.setRealCityId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("real_city_name")) {
                        cityDetails.setRealCityName(vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cityDetails;
    }


    /**
     * Known tags fill typed fields, and every other child goes into custom_keys with its tag as
     * key, so any extra tag is kept as text rather than dropped.
     */
    public static VendorUserAddress parseVendorUserAddress(VtdNavigator vtdNav) {
        VendorUserAddress userAddress = new VendorUserAddress();
        try {
            HashMap<String ,String> custom_keys = new HashMap<>();
            //read <address> and go to different sub tags
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("id")) {
                        userAddress.setId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("locality_id")) {
                        userAddress.setLocalityId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("sublocality_id")) {
                        userAddress.setSublocalityId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("locality_name")) {
                        userAddress.setLocalityName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("sublocality_name")) {
                        userAddress.setSublocalityName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("real_city_name")) {
                        userAddress.setRealCityName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("address_string")) {
                        userAddress.setAddressText(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("address_title")) {
                        userAddress.setAddressTitle(vtdNav.toString(vtdNav.getText()));
                    } else{
                        // A repeated unknown tag keeps its last value, since HashMap.put replaces
                        // the earlier one.
                        custom_keys.put(tag,vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                // The extra map is stored only when the address had at least one child.
                userAddress.setExtraAddressData(custom_keys);
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userAddress;
    }
    /**
     * Reads a vendor store response: status ("success" only), res_id, auth key, message and a
     * selected address. The address is nested twice: the outer address element holds an inner
     * address element whose children carry the text, id, subzone id and alias.
     */
    public static VendorStoreResponse getUserAddress(InputStream in) {
        VendorStoreResponse vendorStoreResponse = new VendorStoreResponse();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            if (vtdNav.toElement(2)) {
                do {
                    String vTag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (vTag.equalsIgnoreCase("status")) {
                        vendorStoreResponse.setStatus(vtdNav.toString(vtdNav.getText()).equals("success"));
                    } else if (vTag.equalsIgnoreCase("res_id")) {
                        vendorStoreResponse.setResId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    }else if (vTag.equalsIgnoreCase("address")) {
                        UserAddress selectedAddress = new UserAddress();
                        if (vtdNav.toElement(2)) {
                            do{
                                // Only an inner child named address is entered; other children of
                                // the outer address are passed over.
                                if(vtdNav.toString(vtdNav.getCurrentIndex()).equalsIgnoreCase("address") && vtdNav.toElement(2)) {
                                    do {
                                        String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                                        if (tag.equalsIgnoreCase("address")) {
                                            selectedAddress.setAddressText(vtdNav.toString(vtdNav.getText()));
                                        } else if (tag.equalsIgnoreCase("id")) {
                                            selectedAddress.setId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                                        } else if (tag.equalsIgnoreCase("delivery_subzone_id")) {
                                            selectedAddress.setDeliverySubzoneId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                                        } else if (tag.equalsIgnoreCase("alias")) {
                                            selectedAddress.setAlias(vtdNav.toString(vtdNav.getText()));
                                        }
                                    } while (vtdNav.toElement(4));
                                    vtdNav.toElement(1);
                                }
                            } while(vtdNav.toElement(4));
                            vtdNav.toElement(1);
                        }
                        // selectedAddress is stored even if no inner address was found, as an
                        // empty UserAddress.
                        vendorStoreResponse.setSelectedAddress(selectedAddress);
                    }else if (vTag.equalsIgnoreCase("auth_key")) {
                        vendorStoreResponse.setAuthKey(vtdNav.toString(vtdNav.getText()));
                    }else if (vTag.equalsIgnoreCase("message")) {
                        vendorStoreResponse.setMessage(vtdNav.toString(vtdNav.getText()));
                    }

                } while (vtdNav.toElement(4));
            }
            vtdNav.toElement(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vendorStoreResponse;
    }


    /**
     * Reads a coupon response into a ZVoucher: the fields of the voucher element and the top-level
     * message.
     */
    public static ZVoucher addDominosCoupon(InputStream in){
        ZVoucher voucher = new ZVoucher();
        try{
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            if (vtdNav.toElement(2)){
                do{
                    String vTag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if(vTag.equalsIgnoreCase("status")){
                        // Inside a do-while, continue jumps to the loop condition, so the status
                        // sibling is passed over and the walk goes on to the next sibling.
                        continue;
                    }
                    else if(vTag.equalsIgnoreCase("voucher")){
                        if (vtdNav.toElement(2)) {
                            do{
                                String tag2 = vtdNav.toString(vtdNav.getCurrentIndex());
                                if(tag2.equalsIgnoreCase("valid")){
                                    // valid must be an integer; only 1 marks the voucher valid.
                                    voucher.setValid(Integer.parseInt(vtdNav.toString(vtdNav.getText())) == 1);
                                }
                                else if(tag2.equalsIgnoreCase("description")){
                                    voucher.setDescription(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("discount_type")){
                                    voucher.setDiscountType(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("name")){
                                    voucher.setName(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("code")){
                                    voucher.setCode(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("discount_amount")){
                                    voucher.setDiscountAmount(Double.parseDouble(vtdNav.toString(vtdNav.getText())));
                                }
                                else if(tag2.equalsIgnoreCase("coupon_line_id")){
                                    // coupon_line_id is stored as an integer line code.
                                    voucher.setLineCode(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                                }
                                else if(tag2.equalsIgnoreCase("discount_percentage")){
                                    voucher.setDiscountPercentage(Float.parseFloat(vtdNav.toString(vtdNav.getText())));
                                }
                            }while (vtdNav.toElement(4));
                            vtdNav.toElement(1);
                        }
                    }
                    else if(vTag.equalsIgnoreCase("message")){
                        voucher.setMessage(vtdNav.toString(vtdNav.getText()));
                    }
                }
                while(vtdNav.toElement(4));
            }
            vtdNav.toElement(1);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voucher;
    }

    /**
     * The result is the status child read with Boolean.parseBoolean, so only "true" in any case
     * returns true; "success" or "1" return false, as does a document without status. A later
     * status sibling overrides an earlier one.
     */
    public static boolean removeDominosCode(InputStream in){
        boolean status = false;
        try{
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            if (vtdNav.toElement(2)){
                do{
                    String vTag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if(vTag.equalsIgnoreCase("status")){
                        status = Boolean.parseBoolean(vtdNav.toString(vtdNav.getText()));
                    }
                }
                while(vtdNav.toElement(4));
            }
            vtdNav.toElement(1);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;

    }

    /**
     * Builds its navigator here instead of through ZUtil.getVTDNav: the stream is read into a
     * String, turned into bytes, handed to a VtdNavigatorSource and parsed with the flag false.
     * Returns null on any failure, unlike the object-returning default of most parsers in this
     * class.
     */
    public static ZTabsCollection parseTabCollection(InputStream in) {
        try{
            String s = RequestWrapper.convertStreamToString(in);
            // getBytes() with no argument encodes with the platform's default charset.
            byte[] xmlBytes = s.getBytes();
            VtdNavigatorSource vtdNavigatorSource = new VtdNavigatorSource();
            vtdNavigatorSource.setDoc(xmlBytes);
            vtdNavigatorSource.parse(false);
            VtdNavigator vtdNavigator = vtdNavigatorSource.getNav();
            // The return sits inside the try, but the finally below still runs and closes the
            // stream before the caller gets the result.
            return parseTabCollection(vtdNavigator);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Same layout as parseActiveTabCollection using the toElement calls; both tab lists are
     * assigned even when empty.
     */
    private static ZTabsCollection parseTabCollection(VtdNavigator vtdNav){
        ZTabsCollection resp = new ZTabsCollection();
        try{
            if(vtdNav.toElement(2)){
                do{
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if(tag.equalsIgnoreCase("status")){
                        resp.setStatus(vtdNav.toString(vtdNav.getText()));
                    }else if(tag.equalsIgnoreCase("online_ordering")){
                        ArrayList<ZTab> orderingTabs = new ArrayList<>();
                        if(vtdNav.toElement(2, "tab")){
                            do{
                                orderingTabs.add(parseTab(vtdNav));
                            } while (vtdNav.toElement(4, "tab"));
                            vtdNav.toElement(1);
                        }
                        resp.setOrderingTabs(orderingTabs);
                    }else if(tag.equalsIgnoreCase("unrated_orders")){
                        ArrayList<ZTab> unratedTabs = new ArrayList<>();
                        if(vtdNav.toElement(2, "tab")){
                            do{
                                unratedTabs.add(parseTab(vtdNav));
                            } while (vtdNav.toElement(4, "tab"));
                            vtdNav.toElement(1);
                        }
                        resp.setUnratedTabs(unratedTabs);
                    }
                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Stream entry point for live order tracking; the stream is closed and an empty response
     * returned on failure.
     */
    public static OrderTrackingResponse parseOrderTrackingResponse(InputStream in) {
        OrderTrackingResponse response = new OrderTrackingResponse();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            response = parseOrderTrackingResponse(vtdNav);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * Reads status ("success" only), message and the delivery tracking fields; the coordinates
     * must parse as doubles.
     */
    private static OrderTrackingResponse parseOrderTrackingResponse(VtdNavigator vtdNav) {
        OrderTrackingResponse response = new OrderTrackingResponse();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("status")) {
                        response.setStatus(vtdNav.toString(vtdNav.getText()).equals("success"));
                    } else if (tag.equalsIgnoreCase("message")) {
                        response.setMessage(vtdNav.toString(vtdNav.getText()));
                    }
                    // The tracking checks form a separate if chain, so each tag is tested against
                    // both chains; since the names differ, at most one branch fires per tag.
                    // is_order_trackable accepts "1" or "true".
                    if (tag.equalsIgnoreCase("is_order_trackable")) {
                        response.setOrderTrackable(vtdNav.toString(vtdNav.getText()).equals("1")||vtdNav.toString(vtdNav.getText()).equals("true"));
                    } else if (tag.equalsIgnoreCase("delivery_boy_latitude")) {
                        response.setDeliveryBoyLatitude(Double.parseDouble(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("delivery_boy_longitude")) {
                        response.setDeliveryBoyLongitude(Double.parseDouble(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("delivery_boy_name")) {
                        response.setDeliveryBoyName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("delivery_boy_phone")) {
                        response.setDeliveryBoyPhone(vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

}
