package com.library.zomato.ordering.api;

import android.text.Html;
import com.library.zomato.ordering.data.CartCategory;
import com.library.zomato.ordering.data.ThanksLikesCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model2.UserInfo;
import com.zomato.model.Comment2;
import com.zomato.model.LikeInfo;
import com.zomato.common.xml.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads XML with a VtdNavigator cursor. Each element parser enters the children of the current
 * element, scans siblings, and steps back to the parent, so the caller's sibling loop resumes
 * where it left off.
 */
public class XMLParserVTD {


	// Directions passed to navigate: 1 = parent, 2 = first child, 4 = next sibling.
	private static UserTag parseTagUser(VtdNavigator vnav) {
		UserTag tag = new UserTag();
		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					// An empty id is skipped because Integer.parseInt("") would throw and abort
					// the rest of the scan.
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

							// Returns the cursor from the thumb-level children to profile_image;
							// without it the outer sibling loop would walk the inner level.
							vnav.navigate(1);

						}

					}
				} while (vnav.navigate(4));

				// Restores the cursor to the element this method was called on, which the caller's
				// navigate(4) depends on.
				vnav.navigate(1);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		return tag;
	}

	public static ThanksLikesCollection parse_Thanks_Likes(InputStream xmlInputStream) {

		ThanksLikesCollection collection = new ThanksLikesCollection();
		try {

			VtdNavigator vnav = ZUtil.getVTDNav(xmlInputStream);
			// The parsed result replaces the empty default only if the navigator was built; on
			// failure an empty collection is returned, never null.
			collection = parse_Thanks_Likes(vnav);
		} 
		catch (Exception exception) {
			exception.printStackTrace();
		}
		finally {

			// The stream is closed here in every case, so callers must not reuse it after this
			// returns.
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

	public static ThanksLikesCollection parse_Thanks_Likes(VtdNavigator vnav) {

		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		ThanksLikesCollection collection = new ThanksLikesCollection();
		int anonymous = 0;
		int total = 0;
		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					// Thanks and likes responses share this parser; whichever count tag comes last
					// wins, and it is the same for the anonymous counts below.
					if(tagName.equalsIgnoreCase("thanks_count") && !vnav.getString(vnav.getValueIndex()).equals("")) {

						total = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else  if(tagName.equalsIgnoreCase("likes_count")) {

						// Unlike thanks_count, an empty value here throws and stops the scan,
						// leaving the users list as far as it was filled.
						total = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("thanks_anonymous")) {

						anonymous = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("likes_anonymous")) {

						anonymous = Integer.valueOf(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equals("users")) {

						// Only consecutive siblings named user are collected; the loop stops at
						// the first sibling with any other name.
						if(vnav.navigateIfNamed(2, "user")) {
							do {
								UserInfo user =  XMLParserVTD.parseFollow(vnav);
								if(user != null) {
									users.add(user);
								}
							} while (vnav.navigateIfNamed(4,"user"));

							// Steps back up from the user level to users before the outer loop
							// continues.
							vnav.navigate(1);

						}
					}
				} while (vnav.navigate(4));

				vnav.navigate(1);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} 

		// Counts are stored even when no users were found, so total and anonymous stay 0 if the
		// tags are absent.
		collection.setUsers(users);
		collection.setAnonymousCount(anonymous);
		collection.setTotalCount(total);
		return collection;
	}

	private static Comment2 parseComment(VtdNavigator vnav) {

		Comment2 comment = new Comment2();
		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					// An empty text is skipped, which leaves the comment text at its default
					// value.
					if(tagName.equalsIgnoreCase("text") && !vnav.getString(vnav.getValueIndex()).equals("")) {
						comment.setText(vnav.getString(vnav.getValueIndex()));
					}
					else if(tagName.equalsIgnoreCase("timestamp")) {
						// timestamp, id and likers are parsed without an empty check; a blank
						// value throws and drops every field after it.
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
						// parseUser is expected to leave the cursor on the user element itself so
						// that sibling scanning continues.
						User user = XMLParserVTD.parseUser(vnav);
						if(user != null) {
							comment.setUser(user);
						}
					}
					else if(tagName.equalsIgnoreCase("likers")) {
						comment.setLikersCount(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
					}
					else if(tagName.equalsIgnoreCase("is_liked")) {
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
	 * Builds a navigator from the stream and always closes the stream; it returns an empty list on
	 * failure, never null.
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
	public static ArrayList<UserTag> parseTagUsers(VtdNavigator vnav) {
		ArrayList<UserTag> users = new ArrayList<UserTag>();

		try {

			if(vnav.navigate(2)) {
				do {

					String tagName = vnav.getString(vnav.getNameIndex());
					// The tag name is matched case-sensitively here, unlike most of the other tag
					// checks in this class.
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
						// Only the exact string "1" counts as true; "true", "yes" or blank give
						// false. The same holds for the other flags.
						userAddress.setRestaurantDelivers(vnav.getString(vnav.getValueIndex()).equals("1")?true:false);
					}
					
					else if(tagName.equals("min_order")) {
						// A bad min_order is caught locally, so the remaining address fields still
						// parse; min_delivery_amount, latitude and longitude have no such guard
						// and end the scan.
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
						userAddress.setMinDeliveryAmount(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
					}

					else if(tagName.equalsIgnoreCase("extra_delivery_charge_amount")) {
						userAddress.setExtraDeliveryChargeAmount(Double.parseDouble(vnav.getString(vnav.getValueIndex())));
					}

					else if(tagName.equals("always_apply_delivery_charges")) {
						userAddress.setAlwaysApplyDeliveryCharges(vnav.getString(vnav.getValueIndex()).equals("1")?true:false);
					}
					else if(tagName.equalsIgnoreCase("extra_delivery_charge")) {
						// The nested parser is expected to return the cursor to
						// extra_delivery_charge before the loop continues.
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
						// setMenuIds is only called when at least one delivery_menu_id child
						// exists; otherwise the category keeps its default menu list.
						ArrayList<Integer> menus = new ArrayList<Integer>();
						if(vnav.navigateIfNamed(2, "delivery_menu_id")) {

							do{

								// Blank menu ids are skipped instead of failing the whole
								// category.
								if(!vnav.getString(vnav.getValueIndex()).equals("")){
									menus.add(Integer.parseInt(vnav.getString(vnav.getValueIndex())));
								}

							} while (vnav.navigateIfNamed(4, "delivery_menu_id"));
							// Moves up from delivery_menu_id back to delivery_menu_ids so the loop
							// continues at the category level.
							vnav.navigate(1);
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


}
