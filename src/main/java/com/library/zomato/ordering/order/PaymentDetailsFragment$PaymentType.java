/*
 * Maps payment types to the integer codes and request strings the payment screen uses;
 * getEnumByValue turns a code into a constant and getPaymentTypeString into its string, and both
 * fall back to cash on delivery for any code outside 0 to 3.
 */
package com.library.zomato.ordering.order;

public enum PaymentDetailsFragment$PaymentType {

		CASH_ON_DELVIERY(0, "cash"),
		CARD(1, "card"), 
		NETBANKING(2, "netbanking"),
		THIRD_PARTY_WALLET(3, "third_party_wallet");
		
		
		final int value;
		/**
		 * Separate from Enum.name(): for CARD, name() gives CARD while getEnumName gives card.
		 */
		final String name;
		
		PaymentDetailsFragment$PaymentType(int value, String name){
			this.value = value;
			this.name = name;
		}
		
		int getEnumValue(){
			return this.value;
		}
		
		String getEnumName(){
			return this.name;
		}
		
		static PaymentDetailsFragment$PaymentType getEnumByValue(int value) {
			switch (value) {
				case 0: 
					return CASH_ON_DELVIERY;
				case 1:
					return CARD;
				case 2:
					return NETBANKING;
				case 3: 
					return THIRD_PARTY_WALLET;
				// Unknown codes, such as -1 or 7, give cash on delivery rather than failing.
				default: 
					return CASH_ON_DELVIERY;
			}
		}
		
		public static String getPaymentTypeString( int value) {
			String ret;
			
			switch(value) { 
				case 0: 
					ret = PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumName();
					break;
				case 1: 
					ret = PaymentDetailsFragment$PaymentType.CARD.getEnumName();
					break;
				case 2: 
					ret = PaymentDetailsFragment$PaymentType.NETBANKING.getEnumName();
					break;
				case 3: 
					ret = PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumName();
					break;
				default: 
					ret = PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumName();
					break;
			}
			
			return ret;
		}
		
	}
