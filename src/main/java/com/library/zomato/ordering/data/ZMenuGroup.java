/*
 * Holds one menu group of a tree: scalar fields, a list of ZMenuItem entries, nested ZMenuGroup
 * subgroups and a parent ZMenuItem. The copy constructor clones items, subgroups and the parent
 * item, while clone() clones items and subgroups but keeps the parent item shared with the source.
 * copyData instead makes one group share another's item and subgroup lists. Subgroups are
 * duplicated by calling clone on each child, so nesting of any depth is copied.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ZMenuGroup implements Serializable, Cloneable
{
    int id;
    String name;
    int min;
    int max;
    String label;

    ArrayList<ZMenuItem> items;
    ArrayList<ZMenuGroup> subgroups;
    ZMenuItem parentItem;
    boolean isBeingSelected = false;

    public ZMenuGroup()
    {
        name = "";
        label = "";
        items = new ArrayList<>();
        subgroups = new ArrayList<>();
        parentItem = new ZMenuItem();
        isBeingSelected = false;
    }

    /**
     * Items and subgroups are refilled with clones, so adding or removing entries on either group
     * leaves the other alone. The source's items list and parent item are dereferenced without
     * checks and must be non-null; subgroups may be null because getSubgroups replaces null with
     * an empty list.
     */
    public ZMenuGroup(ZMenuGroup srcZMenuGroup)
    {
        id = srcZMenuGroup.getId();
        name = srcZMenuGroup.getName();
        min = srcZMenuGroup.getMin();
        max = srcZMenuGroup.getMax();
        label = srcZMenuGroup.getLabel();
        items = new ArrayList<>();
        subgroups = new ArrayList<>();

        for (ZMenuItem srcItem: srcZMenuGroup.getItems())
        {
            ZMenuItem item = (ZMenuItem)srcItem.clone();
            items.add(item);
        }

        for (ZMenuGroup srcSubgroup: srcZMenuGroup.getSubgroups())
        {
            ZMenuGroup subgroup = (ZMenuGroup)srcSubgroup.clone();
            subgroups.add(subgroup);
        }

        parentItem = (ZMenuItem) srcZMenuGroup.getParentItem().clone();
        isBeingSelected = srcZMenuGroup.isBeingSelected;
    }

    /**
     * After this call both groups hold the very same items and subgroups list objects, so later
     * changes made through either group show in both; every other field of dst is left unchanged.
     */
    public static void copyData(ZMenuGroup dstZMenuGroup, ZMenuGroup srcZMenuGroup)
    {
        // Clearing here empties the list that dst held before, unless dst already shares src's
        // list. Anyone else still holding that old list sees it emptied too.
        if (dstZMenuGroup.getItems() != srcZMenuGroup.getItems())
            dstZMenuGroup.getItems().clear();
        dstZMenuGroup.setItems(srcZMenuGroup.getItems());

        if (dstZMenuGroup.getSubgroups() != srcZMenuGroup.getSubgroups())
            dstZMenuGroup.getSubgroups().clear();
        dstZMenuGroup.setSubgroups(srcZMenuGroup.getSubgroups());
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ArrayList<ZMenuItem> getItems()
    {
        return items;
    }

    public void setItems(ArrayList<ZMenuItem> items)
    {
        this.items = items;
    }

    public int getMin()
    {
        return min;
    }

    public void setMin(int min)
    {
        this.min = min;
    }

    public int getMax()
    {
        return max;
    }

    public void setMax(int max)
    {
        this.max = max;
    }

    public ArrayList<ZMenuGroup> getSubgroups()
    {
        if (subgroups == null)
            subgroups = new ArrayList<>();

        return subgroups;
    }

    public void setSubgroups(ArrayList<ZMenuGroup> subgroups)
    {
        this.subgroups = subgroups;
    }

    public ZMenuItem getParentItem()
    {
        return parentItem;
    }

    public void setParentItem(ZMenuItem parentItem)
    {
        this.parentItem = parentItem;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isBeingSelected()
    {
        return isBeingSelected;
    }

    public void setBeingSelected(boolean beingSelected)
    {
        isBeingSelected = beingSelected;
    }

    /**
     * super.clone gives a shallow field-by-field copy; the subgroup and item lists are then
     * swapped for new lists of clones, recursing into nested subgroups, while parentItem stays
     * shared with the source. A null or empty list becomes a new empty list in the copy.
     */
    @Override
    protected Object clone()
    {
        try
        {
            ZMenuGroup dstZMenuGroup = (ZMenuGroup)super.clone();

            ArrayList<ZMenuGroup> subgroups = new ArrayList<>();
            if (dstZMenuGroup.getSubgroups() != null && dstZMenuGroup.getSubgroups().size() > 0)
            {
                for (ZMenuGroup subgroup : dstZMenuGroup.getSubgroups())
                {
                    ZMenuGroup srcSubgroup = (ZMenuGroup) subgroup.clone();
                    subgroups.add(srcSubgroup);
                }
            }
            dstZMenuGroup.setSubgroups(subgroups);

            ArrayList<ZMenuItem> items = new ArrayList<>();
            if (dstZMenuGroup.getItems() != null && dstZMenuGroup.getItems().size() > 0)
            {
                for (ZMenuItem item : dstZMenuGroup.getItems())
                {
                    ZMenuItem srcItem = (ZMenuItem) item.clone();
                    items.add(srcItem);
                }
            }
            dstZMenuGroup.setItems(items);

            return dstZMenuGroup;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return new Object();
    }
}
