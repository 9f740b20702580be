/*
 * Caches parsed server responses by URL and decides, per call, whether to serve the cached copy or
 * fetch and parse a fresh one. Initialize must run first, since every cache call goes through the
 * static helper and fetchhttp reads the static mContext for request headers. A tag string selects
 * both the XML parser in parse and the cast in Deserialize_Object, so the same tag should be
 * passed when an entry is written and when it is read. Entries hold Java-serialized bytes with a
 * millisecond timestamp and a ttl in seconds. Request, RequestFromCache, Update and
 * requestHttpThenCache combine fetchhttp, parse and the cache in different orders.
 */
package com.library.zomato.ordering.api;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Request;
import okhttp3.Response;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.ExpressMealsResponse;
import com.library.zomato.ordering.data.LoyaltyRestaurantsList;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.OrderTrackingResponse;
import com.library.zomato.ordering.data.Referral;
import com.library.zomato.ordering.data.ReferralPromoAppliedResponse;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.SavedCart;
import com.library.zomato.ordering.data.ThanksLikesCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.db.ResponseCacheManager;
import com.library.zomato.ordering.db.SexyResponseQuery;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Photo2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static, so the process shares one cache manager, one context and one preferences
 * handle, and there is no per-instance state.
 */
public class RequestWrapper {
	/**
	 * Set by Initialize and passed to ZUtil.setHTTPHeaders on every fetch; it stays null until
	 * Initialize runs.
	 */
	private static Context mContext;
	/**
	 * Tag constants are compared with equalsIgnoreCase in parse and Deserialize_Object. Only some
	 * of them have a branch in either method, and a tag with no branch makes that method return
	 * null.
	 */
	public static final String FOLLOWERS = "followedBy";
	public static final String FOLLOWING = "follows";
	public static final String WISHLIST = "wishlist";
	public static final String FAVOURITES = "favourites";
	public static final String USER = "UserData";
	public static final String NEWSFEED = "feed";
	public static final String MY_REVIEW = "my_review";
	public static final String TAGS = "tags";
	public static final String SEARCH_LOCATION_SUGGESTIONS = "SEARCH_LOCATION_SUGGESTIONS";
	public static final String SEARCH_VENDOR_LOCATION_SUGGESTIONS = "SEARCH_VENDOR_LOCATION_SUGGESTIONS";
	public static final String TOPREST = "TopRestaurants";
	public static final String TOPFOODIES = "TopFoodies";
    public static final String PROMOTIONS = "PROMOTIONS";
	public static final String COMMENTS = "comments load more";
	public static final String MANAGEMENTCOMMENTS = "management comments load more";
    public static final String USER_ACTIVITY = "user_activity";
    public static final String NOTIFICATIONS = "notifications";
	public static final String RECOMMENDATIONS = "recommendations";
	public static final String USER_TAGS = "TAG_USERS";
	public static final String SPECIALS = "Specials";
	public static final String RESTAURANTLIST = "ArrayList";
	private static SharedPreferences prefs;
	public static final String HOTRESTAURANTLIST = "HotArrayList";
	public static final String QUERYRESTAURANTLIST = "QueryArrayList";
	public static final String CITYDETAILLIST = "CITYDETAIL";
	public static final String PHOTODETAILS = "photodetails";
	public static final String MULTIPLEPHOTODETAILS = "multiple photo details";
	public static final String USERACTIONRESTAURANTLIST = "UserActionList";
	public static final String FEATUREDREVIEWS = "FEATUREDREVIEWS";
	public static final String USERDETAILSMALL = "UserDetailSmall";
	public static final String SUGGESTEDUSERS = "SUGGESTEDUSERS";
	public static final String USER_STATISTICS = "UserStats";
	public static final String CHECKIN_DETAILS = "CHECKIN_DETAILS";
    public static final String DELIVERY_INFO = "DELIVERY_INFO";
	public static final String ORDERING_NOTIFICATIONS = "ORDERING_NOTIFICATIONS";
	public static final String ORDER_PREREQUISITES = "ORDER_PREREQUISITES";
	public static final String TAB_INFO = "TAB_INFO";
	public static final String ACTIVE_TABS_COLLECTION = "ACTIVE_TABS_COLLECTION";
	public static final String TABS_COLLECTION_ORDERING = "TABS_COLLECTION_ORDERING";
	public static final String PAYMENT_TAB_STATUS = "payment_tab_status";
	public static final String PAYMENT_GET_TAB = "PAYMENT_GET_TAB";
	public static final String PAYMENT_GET_USER_TIP = "PAYMENT_GET_USER_TIP";
	public static final String PAYMENT_GET_ACTIVE_TABS = "payment_get_active_tabs";
	public static final String PAYMENT_GET_USER_TRANSACTIONS = "PAYMENT_GET_USER_TRANSACTIONS";
	public static final String GET_PAYMENT_METHODS = "GET_PAYMENT_METHODS";
	public static final String BANKS_LIST = "BANKS_LIST";
	public static final String ORDERING_BANNER_LIST = "ORDERING_BANNER_LIST";
	public static final String ZWALLETS = "zwallets";
	public static final String ZWALLET_INFO = "zwallet";
    public static final String ORDER_TRACKING = "order_tracking";
    public static final String CHECK_CALL_VERIFICATION = "check_call_verification";

	public static final String NOTIFICATION_PREFERENCES = "NOTIFICATIONSETTINGS";
	public static final String USER_GEOFENCE = "UserGeofence";
	public static final String CITYHASHLIST = "CITYHASH";
    public static final String CITYZONEDETAIL = "ZoneDetailsCity";
	public static final String SUBZONE_EXPERT_LIST = "subzone_expert_list";
	public static final String EXPERT_SUBZONE = "EXPERT_SUBZONE";
	public static final String CITYSUBZONEDETAIL = "SubZoneDetailsCity";
	public static final String CHECK_NOW_TOKEN = "check_now_token";
	public static final String TEST = "TestObject";
	public static final String CITYARRAYLIST = "CITYARRAY";
    public static final String TAGGED_USERS = "taggedUsers";
	public static final String LOYALTY_RESTAURANTS = "LOYALTY_RESTAURANTS";
	public static final String EXPRESS_MEALS = "EXPRESS_MEALS";


	public static final String REVIEWDETAILS = "reviewdetails";
    public static final String FILTERED_REVIEWS = "filtered reviews";
	public static final String GMS_PATH = "get_route";

	public static final String APP_CONFIG = "app_config";
    public static final String KONOTOR_CHAT_SETTINGS = "konotor_chat_settings";

	public static final String REVIEWS = "reviews";

	public static final String FILTER_CATEGORY = "FILTER_CATEGORY";
	public static final String MULTIPLEPHOTODETAILS_RES = "multiple photo details for res";
	public static final String MULTIPLEPHOTODETAILS_USER = "multiple photo details for user";
    public static final String CHECKIN_SUGGESTIONS = "CHECKIN_SUGGESTIONS";
	public static final String REVIEW_SUGGESTIONS = "REVIEW_SUGGESTIONS";
	public static final String REFERRAL = "referral";
	public static final String REFERRAL_APPLY_PROMO = "referral_apply_promo";
	public static final String THANKS_LIKES = "THANKS_LIKES";
	public static final String EXPERT_REVIEW_RESPONSE = "expert_review_response";
	public static final String COLLECTIONS = "COLLECTIONS";
	public static final String UPLOADED_PHOTOS = "UPLOADED_PHOTOS";
	public static final String UPDATEREST = "UpdateList";
	public static final String COLLECTION_DETAILS = "COLLECTION_DETAILS";
    public static final String RECENTLY_VIEWED_RESTAURANTS = "RECENTLY_VIEWED_RESTAURANTS";
	public static final String SAVED_CART = "SAVED_CART";
	public static final String SAVED_OFFERS = "SAVED_OFFERS";
	public static final String TABLE_BOOKING_LIST = "TABLE_BOOKING_LIST";

    public static final String ORDERING_TAB_STATUS = "ordering_tab_status";
    public static final String FILTERED_REVIEWS_RESPONSE = "filtered_reviews_response";
    public static final String USER_CARDS_LIST = "user_cards_list";
    public static final String ORDERING_SUGGESTIONS = "ORDERING_SUGGESTIONS";
    public static final String ACTIVITIES = "activities";
    /**
     * TTL values are seconds; the expiry checks multiply them by 1000 to compare with millisecond
     * timestamps, so ONE_HOUR spans 3 600 000 ms and TEMP (24 hours) spans 86 400 000 ms.
     */
    public static final int ONE_HOUR = 60 * 60;
	public static final int THREE_HOURS = 60 * 60 * 3;
    public static final int TEMP = 60 * 60 * 24;
	/**
	 * Request and RequestFromCache never compare an entry whose ttl is -1 with the clock, so an
	 * entry stored with FAV stays until it is removed or overwritten.
	 */
	public static final int FAV = -1;

	// Cache Manager

	public static ResponseCacheManager helper;

	/**
	 * Delegates to the cache manager and throws NullPointerException if Initialize has not yet set
	 * helper.
	 */
	public static long get_count() {
		return helper.getCount();
	}

	public static boolean clear_cache() {
		return helper.clearQueries();
	}

	/**
	 * Returns 0 when no entry exists for url, so a 0 here means the URL was never stored or was
	 * deleted. Stored timestamps come from System.currentTimeMillis in Request and Update.
	 */
	public static long get_timestamp(String url) {
		SexyResponseQuery query = helper.getQuery(url);
		if(query==null)return 0;
		return query.getTimestamp();
	}

	// Intialize Cache Manager

	public static void Initialize(Context context) {
		// A later call replaces the cache manager and context that every other method uses.
		helper = new ResponseCacheManager(context);
		// MODE_PRIVATE keeps the preferences file readable only by this app.
		prefs = context.getSharedPreferences("application_settings",
				Context.MODE_PRIVATE);
		mContext = context;
	}

	// Make a Object Byte Stream

	public static byte[] Serialize_Object(Object object) throws IOException {
		// Uses standard Java serialization: the object and everything it references must implement
		// Serializable, otherwise writeObject throws NotSerializableException, an IOException that
		// callers log as a serialization error. A null object still produces a valid stream, which
		// is how Request can store a null parse result.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		// Closing flushes the object stream's buffered bytes into baos; reading the array before
		// close could return an incomplete stream.
		oos.close();
		return baos.toByteArray();
	}

	// Parse Byte Stream to get Object

	public static Object Deserialize_Object(byte[] serialized, String tag) throws IOException,
			ClassNotFoundException {
		// Reads exactly one object, and the tag only chooses a runtime cast. Casts to generic
		// types such as ArrayList<String> check only the raw class. A stored object of another
		// class raises ClassCastException, which is neither declared exception, so the IOException
		// handlers in callers do not catch it.
		Object returned_object = null;
		ObjectInputStream ois = new ObjectInputStream(
				new ByteArrayInputStream(serialized));
		// The first matching branch wins. A null tag throws NullPointerException before anything
		// is read.
		if (tag.equalsIgnoreCase(RequestWrapper.USER_ACTIVITY)) {
			returned_object = ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(RequestWrapper.NEWSFEED)) {
			returned_object = ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(RequestWrapper.TAGS)) {
			returned_object = ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(RequestWrapper.SEARCH_LOCATION_SUGGESTIONS)) {
			returned_object = ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(RequestWrapper.USER)) {
			returned_object = (User) ois
					.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(FAVOURITES) || tag.equalsIgnoreCase(FOLLOWERS)
				|| tag.equalsIgnoreCase(FOLLOWING) || tag.equalsIgnoreCase(WISHLIST)) {
			returned_object = (ArrayList) ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(TOPREST)) {
			returned_object = (ArrayList) ois
					.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(USERACTIONRESTAURANTLIST)) {
			returned_object = (ArrayList) ois
					.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(NOTIFICATIONS)) {
			returned_object = (ArrayList) ois
					.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(SUGGESTEDUSERS)) {
			returned_object = (ArrayList) ois.readObject();
			ois.close();
		}
		else if (tag.equalsIgnoreCase(PROMOTIONS)) {
			// PROMOTIONS is the only tag whose stored value is cast to String.
			returned_object = (String) ois.readObject();
			ois.close();
        } else if (tag.equalsIgnoreCase(COLLECTIONS)) {
			returned_object = (ArrayList) ois
					.readObject();
			ois.close();
		} else if (tag
				.equalsIgnoreCase(RECENTLY_VIEWED_RESTAURANTS)) {
			returned_object = (ArrayList) ois
					.readObject();
			ois.close();
		}
		else if (tag.equalsIgnoreCase(REVIEW_SUGGESTIONS)) {
			returned_object = (ArrayList<String>) ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(USER_TAGS)) {
			returned_object = (ArrayList) ois.readObject();
			ois.close();
        } else if (tag.equalsIgnoreCase(CHECKIN_SUGGESTIONS)) {
            returned_object = (ArrayList) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(ORDERING_SUGGESTIONS)) {
            returned_object = (RestaurantSuggestionResponse) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(CHECKIN_DETAILS)) {
		} else if (tag.equalsIgnoreCase(DELIVERY_INFO)) {
            returned_object = (ZMenuInfo) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(TAB_INFO)) {
            returned_object = (ZTab) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(RequestWrapper.REFERRAL)) {
            returned_object = (Referral) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(RequestWrapper.ACTIVE_TABS_COLLECTION)) {
            returned_object = (ZTabsCollection) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(RequestWrapper.ORDER_PREREQUISITES)) {
            returned_object = (OrderPrerequisites) ois.readObject();
            ois.close();
        } else if (tag.equalsIgnoreCase(BANKS_LIST)) {
			returned_object = (ArrayList) ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(RequestWrapper.LOYALTY_RESTAURANTS)) {
			returned_object = ois.readObject();
			ois.close();
		} else if (tag.equalsIgnoreCase(RequestWrapper.EXPRESS_MEALS)) {
			returned_object = ois.readObject();
			ois.close();
        } else if(tag.equalsIgnoreCase(RequestWrapper.FILTER_CATEGORY))
        {
            returned_object=(HashMap)ois.readObject();
            ois.close();
        }
		else if (tag.equalsIgnoreCase(RequestWrapper.SAVED_CART)) {
			returned_object = (SavedCart) ois.readObject();
			ois.close();
		} else if (tag.equals("")) {
            returned_object = ois.readObject();
            ois.close();
        } else {
            // A tag with no branch closes the stream and returns null. When the entry's ttl is not
            // -1, Request then deletes that entry because the value is null.
            ois.close();
        }

		return returned_object;
	}

	/**
	 * Picks an XMLParserVTD method by tag and returns its result. Parser failures are printed and
	 * swallowed, so the caller receives either the default object assigned before the parser call
	 * or null. This method closes the stream itself only for tags it does not recognise.
	 */
	public static Object parse(InputStream stream, String tag) {
		Object parsed_object = null;
        // The USER, SEARCH_LOCATION_SUGGESTIONS and ORDERING_SUGGESTIONS branches catch Throwable,
        // so even an Error inside the parser yields a default or null instead of propagating.
        // Later branches catch only Exception.
        if (tag.equalsIgnoreCase(RequestWrapper.USER)) {
            try {
                parsed_object = XMLParserVTD.parseUser(stream);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(RequestWrapper.SEARCH_LOCATION_SUGGESTIONS)) {
            try {
                parsed_object = XMLParserVTD.parseLocationSuggestions(stream);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(RequestWrapper.ORDERING_SUGGESTIONS)) {
		// The empty object assigned first is what gets returned if the parser throws, so this tag
		// yields a non-null value even when the XML is bad. Branches with no such default, such as
		// USER or ZWALLETS, return null in that case.
		parsed_object = new RestaurantSuggestionResponse();
            try {
                parsed_object = XMLParserVTD.parseRestaurantSuggestionResponse(stream);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(ORDERING_BANNER_LIST)) {
            parsed_object = new ArrayList<>();
            try {
                parsed_object = XMLParserVTD.parseBannerList(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(DELIVERY_INFO)) {
            parsed_object = new ZMenuInfo();
            try {
                parsed_object = XMLParserVTD.parseMenuInfo(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(TAB_INFO)) {
            parsed_object = new ZTab();
            try {
                parsed_object = XMLParserVTD.parseTab(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(REFERRAL)) {
            parsed_object = new Referral();
            try {
                parsed_object = XMLParserVTD.parseReferral(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(REFERRAL_APPLY_PROMO)) {
            parsed_object = new ReferralPromoAppliedResponse();
            try {
                parsed_object = XMLParserVTD.parseReferralPromoResponse(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(ZWALLET_INFO)) {
            parsed_object = new ZWalletWrapper();
            try {
                parsed_object = XMLParserVTD.parseWalletWrapper(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(ZWALLETS)) {
            try {
                parsed_object = XMLParserVTD.parseWallets(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(ACTIVE_TABS_COLLECTION)) {
            parsed_object = new ZTabsCollection();
            try {
                parsed_object = XMLParserVTD.parseActiveTabCollection(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(TABS_COLLECTION_ORDERING)) {
            parsed_object = new ZTabsCollection();
            try {
                parsed_object = XMLParserVTD.parseTabsCollection(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(ORDER_PREREQUISITES)) {
            parsed_object = new OrderPrerequisites();
            try {
                parsed_object = XMLParserVTD.parseOrderPrerequisites(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (tag.equalsIgnoreCase(ORDERING_TAB_STATUS)) {
            try {
                parsed_object = XMLParserVTD.parseOrderTabPollingResponse(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(BANKS_LIST)) {
            parsed_object = new ArrayList<>();
            try {
                parsed_object = XMLParserVTD.parseBanks(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(GET_PAYMENT_METHODS)) {
            try {
                parsed_object = XMLParserVTD.parsePaymentMethodsCollection(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(APP_CONFIG)) {
            try {
                parsed_object = XMLParserVTD.parseAppConfig(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(KONOTOR_CHAT_SETTINGS)) {
            try {
                parsed_object = XMLParserVTD.parseKonotorChatSettings(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(PHOTODETAILS)) {
			parsed_object = new Photo2();
			try {
                parsed_object = XMLParserVTD.parsePhotoDetails(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(MULTIPLEPHOTODETAILS)) {
            parsed_object = new ArrayList<Photo2>();
            try {
                parsed_object = XMLParserVTD.parseMultiplePhotoDetails(stream, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(THANKS_LIKES)) {
            parsed_object = new ThanksLikesCollection();
            try {
                parsed_object = XMLParserVTD.parse_Thanks_Likes(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(RequestWrapper.FILTER_CATEGORY)) {
            parsed_object = new HashMap<>();
            try {
                parsed_object = XMLParserVTD.searchFilter(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(SEARCH_VENDOR_LOCATION_SUGGESTIONS)) {
            parsed_object = new VendorLocationResponse();
            try {
                parsed_object = XMLParserVTD.getLocation(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(LOYALTY_RESTAURANTS)) {
            parsed_object = new LoyaltyRestaurantsList();
            try {
                parsed_object = XMLParserVTD.parseLoyaltyRestaurants(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		else if (tag.equalsIgnoreCase(EXPRESS_MEALS)) {
			parsed_object = new ExpressMealsResponse();
			try {
				parsed_object = XMLParserVTD.parseExpressMealsResponse(stream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag.equalsIgnoreCase(USER_TAGS)) {
            parsed_object = new ArrayList<>();
            try {
                parsed_object = XMLParserVTD.parseTagUsers(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase(CHECK_CALL_VERIFICATION)) {
            // This branch returns a Boolean rather than null: a parse failure leaves false, so a
            // failed check reads as not verified.
            boolean is_call_verified = false;
            try {
                is_call_verified = XMLParserVTD.parseCheckCallVerificationResponse(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            parsed_object = is_call_verified;
        } else if(tag.equalsIgnoreCase(ORDER_TRACKING)) {
            parsed_object = new OrderTrackingResponse();
            try {
                parsed_object = XMLParserVTD.parseOrderTrackingResponse(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing else will read the stream for an unknown tag, so it is closed here. A close
            // failure, including one on a null stream, is ignored.
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        return parsed_object;
    }

	/**
	 * Reads the stream line by line and joins the lines without separators, because readLine drops
	 * line terminators: input "a\nb\n" yields "ab". After any exception or OutOfMemoryError the
	 * result is the empty message, since message is assigned only after the loop finishes. A
	 * non-null stream is closed in the finally block.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = null;
		String line;
		StringBuilder sb = new StringBuilder();
		String message = "";
		if (is != null) {
			try {
				// InputStreamReader with no charset argument decodes using the platform default
				// charset.
				reader = new BufferedReader(new InputStreamReader(is));
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				message = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		} else {
			try {
				is.close();
			} catch (Exception ignored) {
			}
		}
		return message;
	}

	/**
	 * Builds an OkHttp GET request, adds headers through ZUtil.setHTTPHeaders and runs it with
	 * HttpManager.execute. Only status 200 yields a stream. Any other code, including other 2xx
	 * codes, and any exception return null, so callers must allow for a null stream.
	 */
	public static InputStream fetchhttp(String url) {
		InputStream inputStream = null;
		try {
			Request.Builder builder=new Request.Builder().url(url);
			ZUtil.ZLog("RW url", url+".");
			builder = ZUtil.setHTTPHeaders(builder, mContext);
			// The elapsed time is only logged and does not affect the result.
			long responseTime = System.currentTimeMillis();
			Response response = HttpManager.execute(builder.build());
			ZUtil.ZLog("fetchhttp(); Response Time: ", (System.currentTimeMillis()-responseTime));
			int code = response.code();
			if (code == 200) {
				inputStream = ZUtil.getStream(response);
			} else {
				ZUtil.ZLog("fetchhttp(); Response Code: ",
						code + "-------" + url);
			}
		} catch (Exception e) {
			ZUtil.ZLog("Error fetching http url", e.toString());
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Follows the same flow as fetchhttp but uses HttpManager.simple_execute, catches Throwable
	 * rather than Exception, and also reports the failure to Crashlytics.
	 */
	public static InputStream fetchSimpleHttp(String url) {
		InputStream inputStream = null;
		try {
			Request.Builder builder=new Request.Builder().url(url);
			ZUtil.ZLog("RW url", url+".");
			builder = ZUtil.setHTTPHeaders(builder, mContext);
			long responseTime = System.currentTimeMillis();
			Response response = HttpManager.simple_execute(builder.build());
			ZUtil.ZLog("fetchhttp(); Response Time: ", (System.currentTimeMillis()-responseTime));
			int code = response.code();
			if (code == 200) {
				inputStream = ZUtil.getStream(response);
			} else {
				ZUtil.ZLog("fetchhttp(); Response Code: ",
						code + "-------" + url);
			}
		} catch (Throwable e) {
			ZUtil.ZLog("Error fetching http url", e.toString());
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return inputStream;
	}

	/**
	 * Returns true for any stored entry, whether or not its ttl has passed; expiry is checked only
	 * inside Request and RequestFromCache.
	 */
	static boolean presentInCache(String url) {
		SexyResponseQuery query = helper.getQuery(url);
		if ( query != null ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cache-first read. If an entry exists, its bytes are deserialized and returned. The entry is
	 * deleted afterwards if it has expired or holds null, so this call can still return stale data
	 * and the next call fetches again. If no entry exists, the URL is fetched, parsed and stored
	 * with the current time. For example, a miss at time T with ttl THREE_HOURS stores timestamp
	 * T, and later calls are served from the cache until T + 10 800 000 ms.
	 */
	public static Object Request(String url, String tag, int ttl) {
		SexyResponseQuery query;
		Object return_object = null;
		long operation_time = 0;
		InputStream stream;
		// This call sits outside the try block, so a null helper, meaning Initialize has not run,
		// throws to the caller.
		query = helper.getQuery(url);
		try {
			if (query != null) {
				ZUtil.ZLog("RequestWrapper", "Query Not Null");
				byte[] byte_object = query.getObject();
				try {
					return_object = Deserialize_Object(byte_object, tag);
				} catch (IOException e) {
					ZUtil.ZLog("Error", "Deserialization Error IO 2");
					e.printStackTrace();
					// When the stored bytes cannot be read, the URL is fetched again and the fresh
					// result is written back. The method returns straight away, so the ttl check
					// below is skipped for this call.
					stream = fetchhttp(url);
					operation_time = System.currentTimeMillis();
					return_object = parse(stream, tag);
					try {
						byte[] object = Serialize_Object(return_object);
						query = new SexyResponseQuery(url, tag, ttl,
								operation_time, -1, object);
						helper.addQuery(query);
					} catch (IOException e1) {
						ZUtil.ZLog("Error", "Serialization Error");
						// a re-fetched result that could not be cached is not returned
						return_object = null;
					} catch (OutOfMemoryError e1) {
						return_object = null;
					}
					return return_object;
				} catch (ClassNotFoundException e) {
					// If the stored class cannot be resolved, the method returns null without
					// touching the entry or the network.
					return return_object;
				} catch (Exception e) {
					e.printStackTrace();
					return return_object;
				}
				// A ttl of -1 (see FAV) skips this check. Otherwise the entry is deleted when
				// the current time in milliseconds has reached timestamp + ttl * 1000 or the
				// deserialized value is null. For example, with ttl ONE_HOUR the window is 3 600
				// 000 ms after the stored timestamp.
				if (query.getTtl() != -1) {
					if (System.currentTimeMillis() >= query.getTimestamp()
							+ query.getTtl() * 1000L || return_object == null) {
						helper.deleteQuery(url);
					}
				}
			} else {
				ZUtil.ZLog("RequestWrapper", "Query Null");
				stream = fetchhttp(url);
				// A failed fetch stores nothing and returns null, so the next call tries the
				// network again.
				if (stream != null) {
					// The timestamp is taken before parsing, so parse time counts toward the ttl.
					operation_time = System.currentTimeMillis();
					return_object = parse(stream, tag);
					try {
						// The result is serialized and added even when it is null, then deleted
						// just below, so a failed parse is not left in the cache.
						byte[] object = Serialize_Object(return_object);
						query = new SexyResponseQuery(url, tag, ttl,
								operation_time, -1, object);
						helper.addQuery(query);
						if ( return_object == null ) {
							ZUtil.ZLog("RequestWrapper", "Parsed Obj null");
							helper.deleteQuery(url);
						}
					} catch (IOException e) {
						ZUtil.ZLog("Error", "Serialization Error");
					} catch (OutOfMemoryError e1) {
					}
				}
			}
		} catch (Exception e) {
			// The outer catch covers the fetch, parse and cache calls. Whatever value
			// return_object held before the failure is still returned.
			e.printStackTrace();
		}
		return return_object;
	}

	/**
	 * Cache-only read: it never uses the network and returns null when there is no entry or the
	 * bytes cannot be read. Unlike Request, a null value does not trigger deletion; only an
	 * elapsed ttl does. A ClassCastException from a mismatched tag is not caught here and reaches
	 * the caller.
	 */
	public static Object RequestFromCache(String url, String tag, int ttl) {
		SexyResponseQuery query;
		Object return_object = null;
        query = helper.getQuery(url);
        if (query != null) {
            byte[] byte_object = query.getObject();
            try {
                return_object = Deserialize_Object(byte_object, tag);
            } catch (IOException e) {
                e.printStackTrace();
                return return_object;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return return_object;
            }
            // Here expiry compares the current time in milliseconds with the stored timestamp plus
            // ttl * 1000.
            // An expired entry is deleted, but its value is still returned this one time; the next
            // call sees no entry.
            if (query.getTtl() != -1) {
                if (System.currentTimeMillis() >= query.getTimestamp()
                        + query.getTtl() * 1000L) {
                    helper.deleteQuery(url);
                }
            }
        }
		return return_object;
	}

	/**
	 * Stores object under url with the current time as its timestamp. An existing entry is
	 * replaced through updateQuery and a new one is created through addQuery, so each call
	 * restarts the ttl window. Serialization fails before either cache call, and such failures and
	 * OutOfMemoryError are swallowed, leaving any previous entry unchanged.
	 */
	public static void Update(String url, Object object, String tag, int ttl) {
		SexyResponseQuery query;
		query = helper.getQuery(url);
		if (query != null) {
			try {
				byte[] byte_object = Serialize_Object(object);
				long operation_time = System.currentTimeMillis();
				query = new SexyResponseQuery(url, tag, ttl, operation_time, -1,
						byte_object);
				helper.updateQuery(query);
			} catch (Exception e) {
				ZUtil.ZLog("Error", "Serialization Error");
			} catch (OutOfMemoryError e1) {
			}
		} else {
			try {
				byte[] byte_object = Serialize_Object(object);
				long operation_time = System.currentTimeMillis();
				query = new SexyResponseQuery(url, tag, ttl, operation_time, -1, byte_object);
				helper.addQuery(query);
			} catch (Exception e) {
				ZUtil.ZLog("Error", "Serialization Error");
			} catch (OutOfMemoryError e1) {
			}
		}
	}

	/**
	 * The parameter is the cache key, which is a URL. Exceptions and Errors, including the
	 * NullPointerException from a null helper, are printed and not rethrown.
	 */
	public static void RemoveFromCache(String query) {
		try {
			helper.deleteQuery(query);
		}catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always fetches and parses, and never reads or writes the cache. The result is whatever parse
	 * yields for the stream, including for a null stream after a failed fetch.
	 */
	public static Object RequestHttp(String url, String tag, int ttl) {
		InputStream stream;
		Object operation_object = null;
		stream = fetchhttp(url);
		operation_object = parse(stream, tag);
		return operation_object;
	}

	/**
	 * Network-first read. A non-null parse result is stored through Update, which resets its
	 * timestamp. A null result falls back to Request, which returns a cached entry if one exists
	 * or otherwise fetches once more. For example, when parse yields null for a URL with a cached
	 * entry, the stored value is returned and, if its ttl has passed, deleted afterwards.
	 */
	public static Object requestHttpThenCache(String url, String tag, int ttl) {
		InputStream stream;
		Object operation_object = null;
		stream = fetchhttp(url);
		operation_object = parse(stream, tag);
		if(operation_object!=null){
			Update(url, operation_object, tag, ttl);
		}else{
			operation_object = Request(url, tag, ttl);
		}
		return operation_object;
	}
}
