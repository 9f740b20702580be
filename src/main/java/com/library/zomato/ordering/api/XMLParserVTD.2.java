package com.library.zomato.ordering.api;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZBank;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.data.ZMenuCharge;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZMenuTag;
import com.library.zomato.ordering.data.ZMenuTax;
import com.library.zomato.ordering.data.ZWallet;
import com.zomato.model.Details;
import com.zomato.model.LocationSuggestion;
import com.zomato.analytics.xml.VtdNavigator;
import java.util.ArrayList;

public class XMLParserVTD {

	// Navigation codes passed to toElement: 2 = first child, 4 = next sibling, 1 = parent.
	public static PaymentMethodsCollection parsePaymentMethodsCollection(
			VtdNavigator navigator) {
		// Walks the children of the current element and fills a new collection. On a parse error
		// the rest is skipped and the partly filled collection is still returned, so callers
		// always get a non-null result.
		PaymentMethodsCollection collection = new PaymentMethodsCollection();
			try{
				// If the element has no children, nothing is read and the cursor is not moved.
				if(navigator.toElement(2))
				{
					do{
						String tagName = navigator.toString(navigator.getCurrentIndex());
							if(tagName.equals("valid_payment_methods"))
							{
									ArrayList<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
									// Only children named "valid" are visited. Moving to a sibling
									// with the same name skips any other tags in between.
									if(navigator.toElement(2, "valid"))
									{
										do{
											// parsePaymentMethod leaves the cursor back on this
											// "valid" element, which the next-sibling step relies
											// on.
											PaymentMethod method = parsePaymentMethod(navigator);
											// Third-party wallets are kept apart from the other
											// methods and later shown as one combined entry.
											if(method.getPaymentCategory().equalsIgnoreCase(PaymentMethodsCollection.PAYMENT_CATEGORY_THIRD_PARTY_WALLETS)){
												// The combined entry is visible if any single
												// third-party wallet is visible.
												if(method.isVisible())
												{
													collection.setThirdPartyWalletIsVisible(true);
												}
												// Only positive statuses are copied, so the last
												// wallet with a positive status decides the combined
												// status. Example: statuses 2, 0, 3 give 3.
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
										// Returns from the last "valid" child to
										// valid_payment_methods before the outer loop moves to its
										// next sibling.
										navigator.toElement(1);
										// The combined wallet entry goes after all other methods,
										// and only when at least one third-party wallet was seen.
										if(collection.getAvailableThirdPartyWallets() != null && collection.getAvailableThirdPartyWallets().size() > 0)
										{
											// This synthetic entry carries only type, status and
											// visibility. Its type is the category constant, not a
											// real wallet type.
											PaymentMethod collectionMethod = new PaymentMethod();
											collectionMethod.setType(PaymentMethodsCollection.PAYMENT_CATEGORY_THIRD_PARTY_WALLETS);
											collectionMethod.setStatus(collection.getThirdPartyWalletStatus());
											collectionMethod.setIsVisible(collection.isThirdPartyWalletIsVisible());
											paymentMethods.add(collectionMethod);
										}
										// setPaymentMethods is only reached when at least one
										// "valid" child exists.
										collection.setPaymentMethods(paymentMethods);
									}
							}
							else if(tagName.equals("valid_card_types"))
							{
								ArrayList<String> validCardTypes = new ArrayList<String>();
								// With no card_type children the valid card types are never set,
								// not even to an empty list.
								if(navigator.toElement(2, "card_type"))
								{
									do{
										validCardTypes.add(navigator.toString(navigator.getText()));
									}while(navigator.toElement(4, "card_type"));
									navigator.toElement(1);
									collection.setValidCardTypes(validCardTypes);
								}
							}
							else if(tagName.equals("loyalty"))
							{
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
								// Integer.parseInt throws on empty or non-numeric text. The catch
								// below then ends parsing of every later sibling too.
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
										// The shown parseBank, parseWallet and parseCard always
										// return an object, so these null checks never drop an
										// entry.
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
								// Only the exact text "1" counts as true. "true", "01" or an empty
								// value give false.
								collection.setSendVerificationValue(navigator.toString(navigator.getText()).equals("1"));
							}

						}while(navigator.toElement(4));
						// Steps back up to the element this method started on, so a caller's own
						// sibling loop continues from the right place.
						navigator.toElement(1);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
		return collection;
	}

	/**
	 * Reads the age limit fields into a generic Details object: the limit goes to count and the
	 * three texts to title, extra and subtitle.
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
							// A non-numeric age_limit aborts the loop, leaving the later fields
							// unset.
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
					// Steps back to the parent so the caller's cursor is where it was before the
					// call.
					navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * Builds a card from the children of the current element. Unknown tags are ignored and tag
	 * names match without regard to case.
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
						// A bad number here throws, is logged, and returns the card with only the
						// fields read so far.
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
						// Flags are true only for the exact text "1".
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
				// Restores the cursor to the card element so the caller can step to the next
				// "card" sibling.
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
	 * Builds a bank from child tags. A numeric field that fails to parse stops reading at that
	 * point, and the partial bank is still returned.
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
				// Moves the cursor back to the bank element for the caller's sibling loop.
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
	 * Builds a wallet from child tags. Most names match without regard to case, but
	 * max_recharge_amount must match exactly.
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
								// Float.parseFloat accepts decimals such as "125.50". An empty
								// balance throws and ends the parse.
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
									String affix = navigator.toString(navigator.getText());
									// Any affix other than exactly "suffix", including "prefix" or
									// empty, puts the currency before the amount.
									wallet.setIsCurrencySuffix(affix.equals("suffix"));
							}
							else if(tagName.equals("max_recharge_amount"))
							{
									double max_recharge_amount = Double.parseDouble(navigator.toString(navigator.getText()));
									wallet.setMaxRechargeAmount(max_recharge_amount);
							}
						}while(navigator.toElement(4));
						// Returns to the wallet element so the caller's "wallet" sibling loop
						// continues.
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
	 * Builds a banner. An item_object child is handed to parseMenuItem with no menu info.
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
							// parseMenuItem is expected to leave the cursor on item_object, or the
							// sibling loop here loses its place.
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
				// Moves back to the banners_group element for the caller's outer loop.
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
	 * Builds one payment method from the children of a "valid" element.
	 */
	public static PaymentMethod parsePaymentMethod(VtdNavigator navigator)
	{
		PaymentMethod method = new PaymentMethod();
		try{
			if(navigator.toElement(2))
			{
				do{
					String tagName = navigator.toString(navigator.getCurrentIndex());
					// Empty status text is skipped, so it keeps its default instead of throwing in
					// parseInt and losing the later fields.
					if(tagName.equalsIgnoreCase("status") && 
							!navigator.toString(navigator.getText()).equals(""))
					{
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
				// Returns to the "valid" element so the collection parser can move to the next
				// one.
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
	 * Builds a location suggestion. Most fields are skipped when their text is empty, but the
	 * amount fields are parsed without that guard and throw on empty text.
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
						location.setType(navigator.toString(navigator.getText()));
					}
					else if(tagName.equalsIgnoreCase("id") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					}
					else if(tagName.equalsIgnoreCase("name") && !navigator.toString(navigator.getText()).equals(""))
					{
						location.setName(navigator.toString(navigator.getText()));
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
                        location.setDeliveryLocationForRestaurant(navigator.toString(navigator.getText()).equals("1"));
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
						location.setExtraDeliveryCharge(parseExtraDeliveryChargeBelowMin(navigator));
					}
				}while(navigator.toElement(4));
				// Moves back to the location element for the caller.
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return location;
	}

	/**
	 * Parses one tax entry. As a side effect it copies service_charge or service_tax values into
	 * menuInfo, which must then be non-null.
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
					// This runs after every child, not once at the end. menuInfo is rewritten each
					// time, so after the last child it holds the final value whatever the tag
					// order. Example: value 5 before type service_tax still ends as service tax 5.
					if(tax.getTaxType() != null)
					{
						if(tax.getTaxType().equalsIgnoreCase("service_charge"))
						{
							menuInfo.setServiceCharge(tax.getTaxValue());
						}
						else if(tax.getTaxType().equalsIgnoreCase("service_tax"))
						{
							menuInfo.setServiceTax(tax.getTaxValue());
						}
					}

				}while(navigator.toElement(4));
				// Returns to the tax element for the caller's sibling loop.
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return tax;
	}

	/**
	 * Parses one charge entry. Like parseMenuTax, it pushes a value into menuInfo, which must be
	 * non-null.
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
					// Checked after each child, so the tag order does not matter for the final
					// result.
					if(charge.getType() != null)
					{
						if(charge.getType().equalsIgnoreCase("extra"))
						{
							// Only positive extra charges reach menuInfo. A zero or negative value
							// leaves the existing minimum-order extra charge unchanged.
							if(charge.getValue() > 0)
							{
								menuInfo.setExtraChargeMinOrder(charge.getValue());
							}
						}
					}
				}while(navigator.toElement(4));
				// Returns to the charge element for the caller.
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return charge;
	}

	/**
	 * Parses a menu tag's id and name. Empty values are skipped so they keep their defaults.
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
				// Returns to the tag element for the caller's sibling loop.
				navigator.toElement(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return tag;
	}

}
