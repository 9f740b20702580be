package com.library.zomato.ordering.api;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZMenu;
import com.library.zomato.ordering.data.ZMenuCategory;
import com.library.zomato.ordering.data.ZMenuGroup;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model2.UserInfo;
import com.zomato.analytics.parser.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

// Parses XML menu, user and follow data with a VTD navigator.
public class XMLParserVTD {
	public static ZMenu parseMenu(VtdNavigator vod) {
		ZMenu menu = new ZMenu();
		try {
			if (vod.toElement(2)) {

				do {
					String key = vod.toString(vod.getCurrentIndex());
					// Empty text is skipped for parsed and named fields, so they keep their
					// defaults. Non-numeric text still throws into the catch below.
					if (key.equalsIgnoreCase("id")&&!vod.toString(vod.getText()).equals("")) {
						menu.setId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("cart_category_id")&&!vod.toString(vod.getText()).equals("")) {
						menu.setCartCategoryId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("name")&&!vod.toString(vod.getText()).equals("")) {
						menu.setName(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("categories")) {
						ArrayList<ZMenuCategory> categories = new ArrayList<ZMenuCategory>();
						// If there is no child "category", no list is set, and the menu keeps
						// whatever its constructor gave it.
						if (vod.toElement(2, "category")) {
							do {
								ZMenuCategory category = parseMenuCategory(vod);
								if (category != null) {
									categories.add(category);
								}
							} while (vod.toElement(4, "category"));
							// This is paired with the toElement(2) that entered the child list. It
							// returns the cursor to the "categories" element so the outer sibling
							// loop can resume.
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

	public static ZMenuItem parseMenuItem(VtdNavigator vod, ZMenuItem topParent) {
		ZMenuItem item = new ZMenuItem();
		// A parent is only linked when it has a positive id. Category-level items are parsed with
		// null, so they have no parent.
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
						item.setTagIds((vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("mrp_item")) {
						// Only the exact text "1" counts as true. "true" or "yes" give false.
						item.setMrpItem((vod.toString(vod.getText()).equals("1")));
					} else if (key.equalsIgnoreCase("tax_inclusive")) {
						item.setTaxInclusive(vod.toString(vod.getText()).equals("1"));
					} else if (key.equalsIgnoreCase("is_default")) {
						item.setDefault((vod.toString(vod.getText())).equals("1"));
					} else if (key.equals("parent_menu_id")) {
						// This field has no empty-string guard. Empty or non-numeric text throws,
						// and every later child of this item is skipped. The fields already set
						// are kept.
						item.setParentMenuId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equals("item_image_url")) {
						item.setImageUrl((vod.toString(vod.getText())));
					} else if (key.equals("serves")) {
						item.setServes((vod.toString(vod.getText())));
					} else if (key.equals("item_image_url_thumb")) {
						item.setImageUrlThumb((vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("groups")) {
						ArrayList<ZMenuGroup> groups = new ArrayList<ZMenuGroup>();
						if (vod.toElement(2, "group")) {
							do {
								// The item is passed as parent while still being filled in. It
								// only gets linked if an "id" child came before "groups" and was
								// above zero.
								ZMenuGroup group = parseMenuGroup(vod,item);
								if (group != null) {
									groups.add(group);
								}
							} while (vod.toElement(4, "group"));
							vod.toElement(1);
							item.getGroups().addAll(groups);
						}
					}else if (key.equalsIgnoreCase("content_bullets")) {
						ArrayList<String> contents = new ArrayList<String>();
						if (vod.toElement(2, "bullet")) {
							do {
								// Blank or whitespace-only bullets are dropped. Kept bullets keep
								// their original untrimmed text.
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
								// The same topParent is passed down unchanged, so nested items
								// link to the top-level item, not to the item that owns this
								// group.
								ZMenuItem item = parseMenuItem(vod,topParent);
								if (item != null) {
									// Subgroups are gathered from every item's own groups before
									// the item is added, so nested groups also appear one level up
									// on this group.
									group.getSubgroups().addAll(item.getGroups());
									items.add(item);
								}
							} while (vod.toElement(4, "item"));
							vod.toElement(1);
							// Items come back in reverse document order. For items A, B, C the
							// group holds C, B, A.
							Collections.reverse(items);
							group.setItems(items);
							// The subgroups list is reversed as one flat list, not per item. For A
							// with groups a1, a2 and B with b1, the result is b1, a2, a1.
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
		// A missing or blank label falls back to the name. The label can still be null if the name
		// was absent too.
		if(group.getLabel()==null || group.getLabel().equals("") || group.getLabel().trim().length()<1)
			group.setLabel(group.getName());
		return group;
	}

	public static User parseUser(final InputStream inputStream) {
		User user = new User();
		try {
			// A failure anywhere leaves a fresh empty User. The stream is closed in every case, so
			// callers must not reuse it.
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
						if (vod.toElement(2)) {
							do {
								String keya = vod.toString(vod.getCurrentIndex());
								// "large" is matched case-sensitively, while the other image keys
								// ignore case.
								if (keya.equals("large")) {
									user.setLargeImage(vod.toString(vod.getText()));
								} else if (keya.equalsIgnoreCase("thumb")) {
									user.setThumbImage(vod.toString(vod.getText()));
								} else if (keya.equalsIgnoreCase("thumb_exists")) {
									// The user parser reads booleans as "1" for is_verified and as
									// "true" for these flags. Each field must be sent in the form
									// its check expects.
									user.setThumbExists(vod.toString(vod.getText()).equals("true"));
								}
							} while (vod.toElement(4));
							vod.toElement(1);
						}
					} else if (key.equalsIgnoreCase("phone")) {
						user.setPhone(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("is_phone_verified")) {
						// equalsIgnoreCase accepts "TRUE" or "True". "1" gives false.
						user.setPhoneVerified(vod.toString(vod.getText()).equalsIgnoreCase("true"));
					} else if (key.equalsIgnoreCase("online_ordering_enabled")) {
						user.setOnlineOrderingEnabled(vod.toString(vod.getText()).equalsIgnoreCase("true"));
					} else if (key.equalsIgnoreCase("template_text")) {
						user.setTemplateText(ZUtil.unescapeHTML(vod.toString(vod.getText()),0));
					} else if (key.equalsIgnoreCase("delivery_alias")) {
						user.setDeliveryAlias(ZUtil.unescapeHTML(vod.toString(vod.getText()),0));
					} else if (key.equalsIgnoreCase("phone_country_id")) {
						// These numeric fields have no empty-string guard. Bad text throws, and
						// parsing of the rest of the user stops. The partly filled user is still
						// returned.
						user.setPhoneCountryId(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("no_of_followers")) {
						user.setFollowersCount(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("no_of_reviews")) {
						user.setReviewsCount(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("no_of_blog_posts")) {
						user.setBlogsCount(Integer.parseInt(vod.toString(vod.getText())));
					} else if (key.equalsIgnoreCase("addresses") && vod.toElement(2, "address")) {
						do {
							UserAddress address = parseUserAddress(vod);
							if (address != null) {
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
						// Same here: a bad count stops parsing. The remaining fields keep their
						// defaults of "" or 0.
						followers = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("no_of_reviews")) {
						reviews = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("no_of_blog_posts")) {
						blogs = Integer.parseInt(vod.toString(vod.getText()));
					} else if (key.equalsIgnoreCase("is_followed")) {
						// Only "1" marks followed or verified. Anything else, including a missing
						// element, leaves false.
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
		// The order of both arrays is the argument order UserInfo receives. Counts go as
		// followers, reviews, id, blogs, with id in the third slot.
		String ret[] = { name, email, foodieLevel, city, dateAdded, friendlyDateAdded, foodieColor };
		int counts[] = { followers, reviews, id, blogs };
		// The last argument is always passed as an empty string here.
		UserInfo follow = new UserInfo(ret, counts, is_followed, is_verified, "");
		follow.setThumbImage(thumb);
		return follow;
	}

}
