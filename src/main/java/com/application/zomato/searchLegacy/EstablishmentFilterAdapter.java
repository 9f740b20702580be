/*
 * Single-choice list of establishment types whose ticked row is the one whose type id equals
 * selectedId. The selection starts from the panel's filter data and is changed by
 * EstablishmentItemClickListener, which writes selectedId and selectedName directly and calls
 * notifyDataSetChanged. getView then redraws every visible row and shows the tick only on the
 * matching one.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.EstablishmentType;

import java.util.ArrayList;

class EstablishmentFilterAdapter extends ArrayAdapter<EstablishmentType>
{
    final FilterFragment panel;
    int selectedId;
    String selectedName;
    private ArrayList<EstablishmentType> items;
    
    {
        // An id of 0 with an empty name is the cleared state, the same one
        // EstablishmentItemClickListener writes when the selected row is tapped again.
        this.selectedId = 0;
        this.selectedName = "";
    }
    
    public EstablishmentFilterAdapter(final FilterFragment panel, final Context context, final int resource, final ArrayList<EstablishmentType> items) {
        super(context, resource, items);
        this.panel = panel;
        this.items = items;
        this.selectedId = panel.filterData.getEstablishmentType();
        // A missing establishment name leaves selectedName as the empty string rather than null.
        if (panel.filterData.getEstablishmentName() != null) {
            this.selectedName = panel.filterData.getEstablishmentName();
        }
    }
    
    public void setSelectedId(final int selectedId) {
        this.selectedId = selectedId;
    }
    
    public int getSelectedId() {
        return this.selectedId;
    }
    
    public String getSelectedName() {
        return this.selectedName;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.panel.inflater.inflate(R.layout.establishment_filter_snippet, viewGroup, false);
        }
        else {
            // A recycled view is narrowed to its R.id.root child before the icon and text are
            // looked up.
            view = view.findViewById(R.id.root);
        }
        final String typeName = this.items.get(position).getTypeName();
        final int typeId = this.items.get(position).getTypeId();
        if (this.selectedId == typeId) {
            view.findViewById(R.id.establishment_selected_icon).setVisibility(View.VISIBLE);
            // Binding the matching row also copies its name into selectedName, which fills it in
            // when only the id came from the filter data.
            this.selectedId = typeId;
            this.selectedName = typeName;
        }
        else {
            view.findViewById(R.id.establishment_selected_icon).setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(R.id.establishment_text)).setText((CharSequence)typeName);
        // Each bind attaches a listener holding this row's type id and name, so a recycled row
        // always acts for its current item.
        view.setOnClickListener((View.OnClickListener)new EstablishmentItemClickListener(this, typeId, typeName));
        return view;
    }
}
