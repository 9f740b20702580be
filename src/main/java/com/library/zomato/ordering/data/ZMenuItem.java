/*
 * Models one orderable menu item as a tree: the item holds option groups, each group holds
 * sub-items that are ZMenuItem again, and those may hold groups in turn. The copy constructor
 * makes a cart line with a chosen quantity and shares most references with the source. clone
 * copies the group level by cloning each ZMenuGroup. clearGroups and clearSubitems call each other
 * to walk the tree and unselect every sub-item, and isPresentInThisMenu matches items by id alone.
 * Serializing an item also serializes its groups and parentItem, so those classes must be
 * Serializable as well.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ZMenuItem implements Serializable,Cloneable {

    /**
     * Tag ids are Strings, like tagIds itself, so they must be compared with equals rather than
     * ==.
     */
    public static final String TAG_VEG = "1";
    public static final String TAG_NON_VEG = "2";
    public static final String TAG_AGE_RESTRICTED = "17";
    public static final String TAG_PEPSI = "18";
    public static final String TAG_COKE = "19";

	String name;
    int id;
    /**
     * Option groups of this item; clone, the copy constructor and clearGroups all walk this list,
     * and the no-argument constructor makes it empty rather than null.
     */
    ArrayList<ZMenuGroup> groups;
    ZMenuItem parentItem;
    double price;
    /**
     * Becomes equal to price whenever setPrice runs; only setTotalPrice sets it apart, and the
     * copy constructor copies it without scaling by quantity.
     */
    double totalPrice;
    double minPrice;
    double maxPrice;
    int quantity;
    String desc;
    public int taxId;
    public String tagIds;
    boolean isMrpItem;
    boolean isTaxInclusive;
    boolean isDefault;
    boolean isSelected;
    boolean isPartOfSingleSelectionGroup;
    private int parentMenuId;
    private String imageUrl;
    private String imageUrlThumb;
    private String serves;
    ArrayList<String> contents;
    private String currency;
    private boolean currencySuffix;
    private boolean isCurrencySuffix;
    private boolean alwaysShowOnCheckout;
    private String itemTagImageUrl;

    /**
     * Gives most Strings an empty value and both lists an empty ArrayList so their getters return
     * non-null; serves, parentItem, id and parentMenuId keep Java defaults.
     */
    public  ZMenuItem(){
		name = "";
        groups = new ArrayList<>();
        price = 0;
        totalPrice = 0;
        minPrice = 0;
        maxPrice = 0;
        quantity = 0;
        isPartOfSingleSelectionGroup = false;
        desc = "";
        taxId = 0;
        tagIds = "";
        isMrpItem = false;
        isTaxInclusive = false;
        isDefault = false;
        imageUrl = "";
        imageUrlThumb = "";
        contents = new ArrayList<>();
        currency = "";
        alwaysShowOnCheckout = false;
        itemTagImageUrl = "";
	}

    /**
     * Copy constructor used to make a line with a new quantity. The groups list is a shallow copy,
     * so the ZMenuGroup objects and their sub-items are shared with the source item, unless
     * clearSubItems is set, in which case the groups are cloned before being cleared.
     */
    public ZMenuItem(ZMenuItem item, int quantity,boolean clearSubItems){
        this.id = item.id;
        if(item.parentItem !=null){
            this.parentItem = item.parentItem;
        }
        this.name = item.name;
        // ArrayList.clone is shallow: the copy gets its own list, so adding or removing groups
        // leaves the source alone, but the ZMenuGroup objects inside are the same instances.
        this.groups = (ArrayList<ZMenuGroup>)item.groups.clone();
        this.price = item.price;
        // Quantity comes from the argument while totalPrice is copied unchanged, so a source with
        // totalPrice 120 copied with quantity 3 still has totalPrice 120; callers needing a line
        // total must compute it.
        this.quantity = quantity;
        this.isSelected = item.isSelected;
        this.isPartOfSingleSelectionGroup = item.isPartOfSingleSelectionGroup;
        this.totalPrice = item.totalPrice;
        this.minPrice = item.minPrice;
        this.maxPrice = item.maxPrice;
        this.desc = item.desc;
        this.taxId = item.taxId;
        this.tagIds = item.tagIds;
        // Clearing selection works on cloned groups so that the nested sub-items in the source
        // item's tree keep their selection.
        if(clearSubItems && groups!=null && !groups.isEmpty()){
            // Only the deep-copied groups of the temporary clone are kept; its other fields are
            // discarded, and this replaces the shallow list assigned earlier.
            groups = ((ZMenuItem) item.clone()).groups;
            // Unselects sub-items at every depth of the cloned tree; this item's own isSelected,
            // copied above, is left as it was.
            clearGroups(groups);
        }
        this.isMrpItem = item.isMrpItem;
        this.isTaxInclusive = item.isTaxInclusive;
        this.isDefault = item.isDefault;
        this.parentMenuId = item.parentMenuId;
        if(item.parentItem !=null){
            this.parentItem = item.parentItem;
        }
        // This constructor does not run the no-argument one, so imageUrl stays null when the
        // source's is null, and fields not copied here, such as imageUrlThumb, serves and
        // currency, stay null or false.
        if(item.imageUrl != null){
            this.imageUrl = item.imageUrl;
        }
        if(item.contents != null){
            // The contents list is shared, not copied, so changes made through either item show in
            // both.
            this.contents = item.contents;
        }
        this.alwaysShowOnCheckout = item.alwaysShowOnCheckout;
        this.itemTagImageUrl = item.itemTagImageUrl;
    }
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
    
    public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		// Resets totalPrice too, so a different total must be set with setTotalPrice after this
		// call.
		this.price = price;
        this.totalPrice = price;
	}
	
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public ArrayList<ZMenuGroup> getGroups() {
		return groups;
	}
	public void setGroups(ArrayList<ZMenuGroup> groups) {
		this.groups = groups;
	}

    public ZMenuItem getParentItem() {
        return parentItem;
    }
    public void setParentItem(ZMenuItem parentItem) {
        this.parentItem = parentItem;
    }
    public boolean getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isPartOfSingleSelectionGroup() {
        return isPartOfSingleSelectionGroup;
    }
    public void setPartOfSingleSelectionGroup(boolean partOfSingleSelectionGroup) {
        isPartOfSingleSelectionGroup = partOfSingleSelectionGroup;
    }

    /**
     * Recurses through clearSubitems, which calls back here for each item's groups; a null or
     * empty list ends a branch, so recursion depth follows the tree's nesting depth.
     */
    private void clearGroups(ArrayList<ZMenuGroup> groups){
        for(ZMenuGroup group:groups){
            if(group.getItems()!=null && group.getItems().size()>0){
                clearSubitems(group.getItems());
            }
        }
    }
    private void clearSubitems(ArrayList<ZMenuItem> items){
        for(ZMenuItem item:items){
            // Every item is unselected, including ones marked isDefault.
            item.setIsSelected(false);
            if(item.getGroups()!=null && item.getGroups().size()>0){
                clearGroups(item.getGroups());
            }
        }
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public boolean isMrpItem() {
        return isMrpItem;
    }

    public void setMrpItem(boolean mrpItem) {
        isMrpItem = mrpItem;
    }

    public boolean isTaxInclusive() {
        return isTaxInclusive;
    }

    public void setTaxInclusive(boolean taxInclusive) {
        isTaxInclusive = taxInclusive;
    }
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
    public int getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(int parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<String> getContents() {
        return contents;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }
    public String getImageUrlThumb() {
        return imageUrlThumb;
    }

    public void setImageUrlThumb(String imageUrlThumb) {
        this.imageUrlThumb = imageUrlThumb;
    }

    @Override
    public Object clone(){
        Object clonedItem;
        try {
            ZMenuItem item = (ZMenuItem) super.clone();
            clonedItem = item;
            ArrayList<ZMenuGroup> groups = new ArrayList<>();
            if(item.getGroups()!=null && item.getGroups().size()>0){
                for(ZMenuGroup group:item.getGroups()){
                    ZMenuGroup clonedGroup = (ZMenuGroup)group.clone();
                    groups.add(clonedGroup);
                }
            }
            item.setGroups(groups);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Because the class implements Cloneable, Object.clone does not throw here, so this
            // branch is not reached.
            clonedItem = new Object();
        }
        return clonedItem;
    }

    public String getServes() {
        return serves;
    }

    public void setServes(String serves) {
        this.serves = serves;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsCurrencySuffix(boolean isCurrencySuffix) {
        this.isCurrencySuffix = isCurrencySuffix;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isCurrencySuffix() {
        return isCurrencySuffix;
    }

    public boolean isAlwaysShowOnCheckout() {
        return alwaysShowOnCheckout;
    }

    public void setAlwaysShowOnCheckout(boolean alwaysShowOnCheckout) {
        this.alwaysShowOnCheckout = alwaysShowOnCheckout;
    }

    public String getItemTagImageUrl() {
        return itemTagImageUrl;
    }

    public void setItemTagImageUrl(String itemTagImageUrl) {
        this.itemTagImageUrl = itemTagImageUrl;
    }

    /**
     * Scans the list in order and returns true at the first item with the same id; name, price and
     * selected options are ignored, and a null or empty list gives false.
     */
    public boolean isPresentInThisMenu(ArrayList<ZMenuItem> menuItems){
        if(menuItems != null && menuItems.size() > 0){
            for(ZMenuItem menuItem: menuItems){
                if(this.getId() == menuItem.getId()){
                    return true;
                }
            }
        }
        return false;
    }
}
