/*
 * Serializable holder grouping a ZWallet, a has_more string, a list of ZTransaction entries and a
 * page count, read and replaced only through plain getters and setters.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZWalletWrapper implements Serializable{
	private ZWallet zomatowallet;
	private String has_more;
	private List<ZTransaction> ZWalletTransactionList;
	private int pages;
	
	/**
	 * Starts every field non-null (empty wallet, empty string, empty list, zero pages), so a fresh
	 * instance needs no null checks; the setters still accept null.
	 */
	public ZWalletWrapper(){
		zomatowallet = new ZWallet();
		has_more = "";
		ZWalletTransactionList = new ArrayList<ZTransaction>();
		pages = 0;
	}



	
	public void setZomatowallet(ZWallet mzomatowallet){
		zomatowallet = mzomatowallet;
	}
	
	public ZWallet getZomatowallet(){
		return zomatowallet;
	}
	
	public void setHas_more(String mhas_more){
		has_more = mhas_more;
	}
	
	public String getHas_more(){
		return has_more;
	}
	
	public void setZWalletTransactionList(List<ZTransaction> mzwallettransactionlist){
		ZWalletTransactionList = mzwallettransactionlist;
	}
	
	public List<ZTransaction> getZWalletTransactionList(){
		return ZWalletTransactionList;
	}
	
	public void setPages(int mpages){
		pages = mpages;
	}
	
	public int getPages(){
		return pages;
	}
}
