/*
 * Turns the home screen's data into a flat list of typed rows and serves that list to a
 * RecyclerView. Each setter stores its input and calls rebuildRows, which clears and refills the
 * shared rows list in a fixed order: the action header, the curated strip, search categories and
 * the nearby token when not in compact mode, then the sponsored sections and branding.
 * getItemViewType reports each row's type, onCreateViewHolder builds the matching view and holder,
 * and onBindViewHolder casts the row's payload to the type rebuildRows stored with that type. The
 * curated strip's scroll position lives in savedLayoutState, which CuratedScrollListener writes
 * and the curated bind restores.
 */
package com.application.zomato.main.home.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.AdCategorySection2;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.CardItem;
import com.application.zomato.data.Recommendation2;
import com.application.zomato.data.SponsoredPlacesSection;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;
import com.application.zomato.main.adshome.viewholders.AdsHeaderViewHolder;
import com.application.zomato.main.adshome.viewholders.AdsRowViewHolder;
import com.application.zomato.main.adshome.viewholders.CuratedViewHolder2;
import com.application.zomato.main.adshome.viewholders.SearchCategoryViewHolder;
import com.application.zomato.main.adshome.viewholders.TokenRowViewHolder;
import com.application.zomato.views.customViews.SectionFooterView;
import com.application.zomato.views.customViews.ZBrandingView;
import com.zomato.core.model.DeviceUtils;
import com.zomato.core.model.TabItem;
import com.zomato.ui.android.RecyclerView.ZTouchInterceptRecyclerView;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;
import java.util.Iterator;

public class AdsHomeAdapter extends RecyclerView.Adapter {

    /**
     * Row type ids returned by getItemViewType. Both switch statements branch on them, so every
     * value must stay distinct, and an id with no case gets a PlaceholderViewHolder.
     */
    public static final int CELL_TYPE_HEADER = 31;
    public static final int CELL_TYPE_CURATED_COLLECTIONS = 63;
    public static final int CELL_TYPE_CURATED_ITEM = 95;
    public static final int CELL_TYPE_SEARCH_CATEGORY = 47;
    public static final int CELL_TYPE_SEARCH_CATEGORY_TITLE = 111;
    public static final int CELL_TYPE_SPONSORED_PLACE_SECTION_MARK = 271;
    public static final int CELL_TYPE_SPONSORED_PLACE_SEE_ALL = 79;
    public static final int CELL_TYPE_CURATED_BRANDING = 159;
    public static final int CELL_TYPE_NEARBY_TOKEN = 143;
    public static final int CELL_TYPE_TOKEN_ITEM = 127;
    /**
     * Package-private so CuratedScrollListener can write it on every scroll. The curated bind
     * reads it back, and clearSavedLayoutState drops it.
     */
    Parcelable savedLayoutState;

    private Context context;
    /**
     * Starts true, so the first curated bind hands curatedItems to the holder. After that, binds
     * skip the hand-off until setCuratedPending(true) is called.
     */
    private boolean curatedPending = true;
    private ArrayList<Recommendation2> curatedItems;
    private String query;
    private ArrayList<TabItem> searchCategories;
    /**
     * Package-private so the click listener classes can reach it. The constructor throws if it is
     * null, so it is set for the adapter's whole life.
     */
    CuratedClickListener listener;

    /**
     * The same list instance is cleared and refilled by each rebuild, so getRows callers see the
     * new contents without getting a new list.
     */
    private ArrayList<RowItem> rows = new ArrayList<>();

    private SponsoredPlacesSection sectionData;
    /**
     * When true, rebuildRows leaves out the search category and nearby token rows, and the section
     * mark title shows a count instead of the fixed text.
     */
    private boolean compactMode;


    /**
     * Builds the rows straight away, so getItemCount is valid before any setter runs. A null
     * listener throws a RuntimeException after the fields are assigned.
     */
    private AdsHomeAdapter(Context c, CuratedClickListener listener) {
        context = c;
        this.listener = listener;
        if(listener == null) {
            throw  new RuntimeException("Please pass Listener to AdsHomeAdapter");
        }
        rebuildRows();
    }

    public static AdsHomeAdapter newInstance(Context c, CuratedClickListener listener, boolean compactMode) {
        final AdsHomeAdapter adapter = new AdsHomeAdapter(c, listener);
        adapter.compactMode = compactMode;
        return adapter;
    }

    /**
     * A null list is ignored and the previous items are kept. Rows are rebuilt without notifying
     * the RecyclerView, so the caller has to refresh the view.
     */
    public void setCuratedItems(ArrayList<Recommendation2> curatedItems) {
        if(curatedItems == null) return;
        this.curatedItems = curatedItems;
        rebuildRows();
    }

    /**
     * A null or empty list adds no category rows, because addSearchCategoryRows checks for both.
     */
    public void setSearchCategories(ArrayList<TabItem> categories){
        searchCategories = categories;
        rebuildRows();
        notifyDataSetChanged();
    }

    /**
     * Inflates or builds the view for each row type. Margins and elevation are applied here once
     * per created holder rather than on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch(viewType) {

            case CELL_TYPE_HEADER: {
                final View v = LayoutInflater.from(context).inflate(R.layout.layout_home_header, parent, false);
                holder = createAdsHeaderViewHolder(v);
                break;
            }

            // The params built here are passed on, and createCuratedViewHolder adds a top margin
            // before setting them on the view.
            case CELL_TYPE_CURATED_ITEM: {
                final View v = LayoutInflater.from(context).inflate(R.layout.curated_layout, parent, false);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = createCuratedViewHolder(v, params);
                break;
            }

            // The branding view is built in code, so no layout resource is involved.
            case CELL_TYPE_CURATED_BRANDING: {
                final ZBrandingView brandingView = new ZBrandingView(context);
                holder = new BrandingViewHolder(this, brandingView);
                break;
            }
            case CELL_TYPE_NEARBY_TOKEN: {
                final View v = LayoutInflater.from(context).inflate(R.layout.item_search_token, parent, false);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = createNearbyViewHolder(v, params);
                break;
            }

            // The category title and the section mark share createTitleViewHolder and differ only
            // in the margin helper used. Their bind methods later restyle the text to left-aligned
            // bold grey.
            case CELL_TYPE_SEARCH_CATEGORY_TITLE: {
                final ZTextView titleTextView = new ZTextView(context, TextViewType.TITLE);
                applyTitleMargins(titleTextView);
                holder = createTitleViewHolder(titleTextView);
                break;
            }

            case CELL_TYPE_SPONSORED_PLACE_SECTION_MARK: {
                final ZTextView titleTextView = new ZTextView(context, TextViewType.TITLE);
                applyUniformMargins(titleTextView);
                holder = createTitleViewHolder(titleTextView);
                break;
            }

            case CELL_TYPE_SPONSORED_PLACE_SEE_ALL: {
                final View v = LayoutInflater.from(context).inflate(R.layout.layout_see_all, parent, false);
                holder = createSeeAllViewHolder(v);
                break;
            }

            case CELL_TYPE_CURATED_COLLECTIONS: {
                final View v = LayoutInflater.from(context).inflate(R.layout.layout_ads_row, parent, false);
                holder = createAdsRowViewHolder(v);
                break;
            }

            // This holder takes the listener directly, so clicks on tokens go straight to the
            // CuratedClickListener.
            case CELL_TYPE_TOKEN_ITEM: {
                final View v = LayoutInflater.from(context).inflate(R.layout.layout_token_row, parent, false);
                holder = new TokenRowViewHolder(v, listener);
                break;
            }

            case CELL_TYPE_SEARCH_CATEGORY: {
                final View v = LayoutInflater.from(context).inflate(R.layout.layout_search_category, parent, false);
                holder = createSearchCategoryViewHolder(v);
                break;
            }

            // Any unknown type gets an empty View, and onBindViewHolder's default case leaves it
            // untouched.
            default:
                holder = new PlaceholderViewHolder(this, new View(context));
        }

        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder createAdsHeaderViewHolder(View v) {
        final RecyclerView.ViewHolder holder;
        final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        holder = new AdsHeaderViewHolder(v, context, listener);
        return holder;
    }

    /**
     * Gives the token row side padding on left and right and a medium bottom margin.
     */
    @NonNull
    private RecyclerView.ViewHolder createNearbyViewHolder(View v, RecyclerView.LayoutParams params) {
        final RecyclerView.ViewHolder holder;
        params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_side);
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_side);
        v.setLayoutParams(params);
        holder = new NearbyViewHolder(this, v);
        return holder;
    }

    /**
     * The view is cast to ZTextView, so only title views built as ZTextView may be passed here.
     * The grey, centred style set here is replaced when the row is bound.
     */
    @NonNull
    private RecyclerView.ViewHolder createTitleViewHolder(View v) {
        final RecyclerView.ViewHolder holder;
        ZTextView title = (ZTextView) v;
        title.setTextColor(context.getResources().getColor(R.color.color_text_grey));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        holder = new TitleViewHolder(this, v);
        return holder;
    }

    /**
     * Builds full-width params with side padding on the left and right and two vertical margins
     * read from dimension resources.
     */
    private void applyTitleMargins(View v) {
        final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_side);
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.new_padding_7);
        int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_big);
        params.leftMargin = leftMargin;
        params.bottomMargin = topMargin;
        params.topMargin = bottomMargin;
        params.rightMargin = leftMargin;
        v.setLayoutParams(params);
    }

    /**
     * Uses the same side padding for left, top and right, and leaves the bottom margin at zero.
     */
    private void applyUniformMargins(View v) {
        final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.padding_side);
        params.leftMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        v.setLayoutParams(params);
    }

    /**
     * The scroll listener is attached once per created holder, so every curated strip view reports
     * its scroll state to this adapter.
     */
    @NonNull
    private RecyclerView.ViewHolder createCuratedViewHolder(View v, RecyclerView.LayoutParams params) {
        RecyclerView.ViewHolder holder;
        params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_side);
        v.setLayoutParams(params);
        final ZTouchInterceptRecyclerView recyclerView = (ZTouchInterceptRecyclerView) v.findViewById(R.id.curated_recommendations_recyclerview);
        recyclerView.addOnScrollListener(new CuratedScrollListener(this));
        holder = new CuratedViewHolder2(v, context, listener);
        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder createSeeAllViewHolder(View v) {
        RecyclerView.ViewHolder holder;
        // View.setElevation exists only from API 21, so older devices keep the layout without
        // elevation.
        if (DeviceUtils.isLollipopOrLater()) {
            v.setElevation(context.getResources().getDimensionPixelOffset(R.dimen.elevation_1dp));
        }
        holder = new SeeAllViewHolder(this, v);
        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder createAdsRowViewHolder(View v) {
        RecyclerView.ViewHolder holder;
        if (DeviceUtils.isLollipopOrLater()) {
            v.setElevation(context.getResources().getDimensionPixelOffset(R.dimen.elevation_1dp));
        }
        holder = new AdsRowViewHolder(v, context, listener);
        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder createSearchCategoryViewHolder(View v) {
        RecyclerView.ViewHolder holder;
        if (DeviceUtils.isLollipopOrLater()) {
            v.setElevation(context.getResources().getDimensionPixelOffset(R.dimen.elevation_1dp));
        }
        final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        v.setLayoutParams(params);
        holder = new SearchCategoryViewHolder(v, context);
        return holder;
    }

    /**
     * Every payload cast below relies on rebuildRows pairing each type with one payload class. For
     * example, CELL_TYPE_TOKEN_ITEM always carries an ArrayList of TabItem holding one or two
     * items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int cellType = rows.get(position).type;
        final RowItem row;

        switch (cellType) {

            case CELL_TYPE_HEADER: {
                row = rows.get(position);
                if(row != null) {
                    final AdsHeaderViewHolder headerHolder = (AdsHeaderViewHolder) holder;
                    headerHolder.bind((ArrayList<CardItem>) row.payload);
                }
                break;
            }

            case CELL_TYPE_CURATED_ITEM: {
                row = rows.get(position);
                final CuratedViewHolder2 curatedHolder = (CuratedViewHolder2) holder;
                // A new horizontal LinearLayoutManager is set on every bind, so any earlier
                // position is lost. The restore further down must run after this line, because it
                // reads the manager back from the RecyclerView.
                curatedHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The strip and its title collapse with GONE when there are no curated items, so
                // the row takes no space.
                if (curatedItems != null && curatedItems.size() > 0) {
                    setSectionVisibility(true, curatedHolder);
                } else {
                    setSectionVisibility(false, curatedHolder);
                }
                // The items are handed over only while pending, so rebinding the row while
                // scrolling does not reload the strip.
                if (curatedPending) {
                    curatedHolder.bind(curatedItems);
                    curatedPending = false;
                }
                // The state comes from CuratedScrollListener, so the strip comes back at the
                // position the user last scrolled to.
                if(savedLayoutState != null) {
                    curatedHolder.recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
                }
                // Turns off nested scrolling for the inner horizontal list.
                curatedHolder.recyclerView.setNestedScrollingEnabled(false);
                break;
            }

            case CELL_TYPE_CURATED_BRANDING: {
                bindBrandingView(holder);
                break;
            }

            case CELL_TYPE_SEARCH_CATEGORY_TITLE: {
                bindSearchCategoryCount(holder);
                break;
            }

            case CELL_TYPE_SPONSORED_PLACE_SECTION_MARK: {
                bindTitle((ZTextView) holder.itemView);
                break;
            }

            case CELL_TYPE_SPONSORED_PLACE_SEE_ALL: {
                row = rows.get(position);
                bindSeeAll(holder, row);
                break;
            }

            case CELL_TYPE_CURATED_COLLECTIONS: {
                final AdRowItem adRowItem = (AdRowItem)  rows.get(position).payload;
                final AdsRowViewHolder adsHolder = (AdsRowViewHolder) holder;
                adsHolder.bind(adRowItem);
                // onAdRowViewed fires once per AdRowItem instance. A rebuild creates new instances,
                // so the rows report again after it.
                if(!adRowItem.notified) {
                    listener.onAdRowViewed(adRowItem);
                    adRowItem.notified = true;
                }
                break;
            }
            // bindNearbyToken rebuilds the text and sets a new click listener on each bind.
            case CELL_TYPE_NEARBY_TOKEN: {
                bindNearbyToken(holder.itemView);
                break;
            }
            case CELL_TYPE_TOKEN_ITEM: {
                row = rows.get(position);
                ((TokenRowViewHolder)holder).bind((ArrayList<TabItem>) row.payload);
                break;
            }
            case CELL_TYPE_SEARCH_CATEGORY: {
                row = rows.get(position);
                SearchCategoryViewHolder searchCategoryHolder = (SearchCategoryViewHolder) holder;
                searchCategoryHolder.bind((SearchCategoryRow) row.payload);
                break;
            }
            default:
                //Nothing to do here
        }
    }

    /**
     * After this call the next curated bind skips the restore, and the strip opens at the start.
     */
    public void clearSavedLayoutState() {
        savedLayoutState = null;
    }

    private void setSectionVisibility(boolean visibility, CuratedViewHolder2 curatedHolder) {
        curatedHolder.recyclerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        curatedHolder.titleView.setVisibility(visibility ? View.VISIBLE: View.GONE);
    }

    /**
     * Shows the section mark as a left-aligned bold grey title whose text depends on compactMode.
     */
    private void bindTitle(ZTextView titleTextView) {

        // Hides the title when getAdCategorySections is null or empty, as rebuildRows also allows null.
        if(sectionData == null || sectionData.getAdCategorySections() == null || sectionData.getAdCategorySections().isEmpty()) {
            titleTextView.setVisibility(View.GONE);
            return;
        }

        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setGravity(Gravity.LEFT);
        titleTextView.setStyle(TextViewType.TITLE, FontFace.BOLD, TextColorType.GREY);
        bindTitleText(titleTextView);
    }

    /**
     * In compact mode the count is the size of the whole section list, including sections
     * rebuildRows skipped because they have no tiles. For example, three sections with one of them
     * empty still give a count of 3.
     */
    private void bindTitleText(ZTextView titleTextView) {
        if(compactMode) {
            int numberOfAdCategories = sectionData.getAdCategorySections().size();
            String text = context.getString(R.string.x_ways_to_think, numberOfAdCategories);
            titleTextView.setText(text);
        } else {
            titleTextView.setText(context.getResources().getString(R.string.popular_nearby_text));
        }
    }

    /**
     * The text is set only when it is present and non-empty. Otherwise the view keeps whatever
     * text it already holds.
     */
    private void bindBrandingView(RecyclerView.ViewHolder holder) {
        final ZBrandingView brandingView = (ZBrandingView) holder.itemView;
        if(sectionData != null && sectionData.getBottomSponsoredText() != null && !sectionData.getBottomSponsoredText().isEmpty()) {
            brandingView.setBrandingText(sectionData.getBottomSponsoredText());
        }
    }

    /**
     * The title shows the number of search categories with the same string used for the compact
     * section mark, and it hides itself when the list is null or empty.
     */
    private void bindSearchCategoryCount(RecyclerView.ViewHolder holder) {
        final ZTextView titleTextView = (ZTextView) holder.itemView;
        if(searchCategories == null || searchCategories.isEmpty()) {
            titleTextView.setVisibility(View.GONE);
            return;
        }

        int numberOfItems = searchCategories.size();
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.x_ways_to_think, numberOfItems));
        titleTextView.setGravity(Gravity.LEFT);
        titleTextView.setStyle(TextViewType.TITLE, FontFace.BOLD, TextColorType.GREY);
    }

    @Override
    public int getItemViewType(int position) {
        RowItem row = rows.get(position);
        return row.type;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Reads the selected entity's name from ZomatoApp each time it binds. A tap calls the
     * listener's onSearchAllClicked.
     */
    public void bindNearbyToken(View view) {
        view.findViewById(R.id.proceed_icon).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.token_text)).setText(context.getString(R.string.all_places_in, ZomatoApp.getInstance().getSelectedEntity().getEntityName()));
        ((ImageView)view.findViewById(R.id.token_image)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nearby));

        view.setOnClickListener(new NearbyClickListener(this));
    }

    /**
     * Passing null removes the section mark, every sponsored section, the nearby token and
     * branding at the next rebuild, which happens here without notifying the view.
     */
    public void setSectionData(SponsoredPlacesSection sectionData) {
        this.sectionData = sectionData;
        rebuildRows();
    }

    /**
     * Setting this to true makes the next curated bind hand the current curatedItems to the holder
     * again.
     */
    public void setCuratedPending(boolean pending) {
        this.curatedPending = pending;
    }

    /**
     * Rebuilds rows so the compact-only layout takes effect, but it does not notify the view.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        rebuildRows();
    }

    /**
     * The text view is hidden when the section has no see-all text, yet the click listener is set
     * on it either way.
     */
    private void bindSeeAll(RecyclerView.ViewHolder holder, RowItem row) {
        final SeeAllItem sectionItem = (SeeAllItem)row.payload;

        if(sectionItem.section.getSeeAllText() == null || sectionItem.section.getSeeAllText().isEmpty()) {
            holder.itemView.findViewById(R.id.see_all_text).setVisibility(View.GONE);
        } else {
            ((SectionFooterView) holder.itemView.findViewById(R.id.see_all_text)).setFooterText(sectionItem.section.getSeeAllText());
            holder.itemView.findViewById(R.id.see_all_text).setVisibility(View.VISIBLE);
        }

        holder.itemView.findViewById(R.id.see_all_text).setOnClickListener(new SeeAllClickListener(this, sectionItem));
    }

    /**
     * Returns the live list that rebuildRows clears and refills, not a copy.
     */
    public ArrayList<RowItem> getRows() {
        return rows;
    }


    /**
     * Resulting order: header, curated strip, then the category title and token rows plus the
     * nearby token outside compact mode, then for sponsored data the section mark, each non-empty
     * section's category row, ad rows and see-all row, and finally branding.
     */
    private void rebuildRows() {
        rows.clear();

        // The curated row's payload is never read, because the bind step takes curatedItems from
        // the adapter field.
        final RowItem curatedCells = new RowItem(CELL_TYPE_CURATED_ITEM, new ArrayList<Object>());

        addActionRows();
        rows.add(curatedCells);

        if(!compactMode) {
            addSearchCategoryRows();
            addNearbyTokenRow();
        }

        if(sectionData != null) {
            rows.add(new RowItem(CELL_TYPE_SPONSORED_PLACE_SECTION_MARK, null));
            final ArrayList<AdCategorySection2> adSections = sectionData.getAdCategorySections();
            if(adSections != null) {

                // Counts only sections that have tiles. It becomes the see-all position and, plus
                // one, the rowIndex of every ad row in that section.
                int ad_category_random_number = 0;
                for(AdCategorySection2 section : adSections) {
                    // Sections whose tiles are null or empty add no rows and do not advance the
                    // counter.
                    if(section.getAdCategorySectionTiles() == null || section.getAdCategorySectionTiles().isEmpty()) continue;
                    addCategoryRows(section);
                    addAdRows(section, ad_category_random_number);
                    addSeeAllRow(ad_category_random_number, section);
                    ad_category_random_number++;
                }
            }
            // Branding is added whenever sponsored data exists, even when no section produced
            // rows.
            rows.add(new RowItem(CELL_TYPE_CURATED_BRANDING, null));
        }
    }

    private void addSeeAllRow(int position, AdCategorySection2 section) {
        final SeeAllItem seeAllItem = new SeeAllItem();
        seeAllItem.section = section;
        seeAllItem.position = position;
        rows.add(new RowItem(CELL_TYPE_SPONSORED_PLACE_SEE_ALL, seeAllItem));
    }

    private void addCategoryRows(AdCategorySection2 section) {
        final SearchCategoryRow searchCategoryRow = new SearchCategoryRow();
        searchCategoryRow.title = section.getHeading();
        searchCategoryRow.subtitle = section.getDescription();
        searchCategoryRow.imageUrl = section.getImageUrl();
        rows.add(new RowItem(CELL_TYPE_SEARCH_CATEGORY, searchCategoryRow));
    }

    // Splits the section's tiles into rows of up to three tiles each.
    private void addAdRows(AdCategorySection2 section, int ad_category_random_number) {

        // Becomes adOffset, the row's index within its section, starting at 0.
        int ad_row_random_number = 0;
        final ArrayList<AdTile> adTiles = section.getAdCategorySectionTiles();

        int idx = 0;
        // Each pass takes up to three tiles, and the first fill never fails because the loop
        // checks idx first. With 7 tiles this gives rows [0,1,2] with adOffset 0, [3,4,5] with
        // adOffset 1 and [6] with adOffset 2. With exactly 3 tiles the loop ends after one full
        // row, so no empty row is added.
        fillRows:
        while(idx < adTiles.size()) {
            // rowIndex is 1-based, so the first non-empty section's rows get 1.
            final AdRowItem adRowItem = new AdRowItem(ad_category_random_number + 1);

            if(!fillAdRow(adRowItem, ad_row_random_number, idx, section)) {
                rows.add(new RowItem(CELL_TYPE_CURATED_COLLECTIONS, adRowItem));
                break fillRows;
            }

            idx++;

            if(!fillAdRow(adRowItem, ad_row_random_number, idx, section)) {
                rows.add(new RowItem(CELL_TYPE_CURATED_COLLECTIONS, adRowItem));
                break fillRows;
            }

            idx++;
            if(!fillAdRow(adRowItem, ad_row_random_number, idx, section)) {
                rows.add(new RowItem(CELL_TYPE_CURATED_COLLECTIONS, adRowItem));
                break fillRows;
            }

            idx++;
            rows.add(new RowItem(CELL_TYPE_CURATED_COLLECTIONS, adRowItem));
            ad_row_random_number++;
        }
    }

    /**
     * The token row appears only when sponsored data exists and it asks for the see-all-places
     * entry.
     */
    private void addNearbyTokenRow() {
        if(sectionData != null && sectionData.isShouldShowSeeAllPlaces()) {
            rows.add(new RowItem(CELL_TYPE_NEARBY_TOKEN, null));
        }
    }

    // Adds a title row, then token rows holding up to two categories each.
    private void addSearchCategoryRows() {
        if(searchCategories != null && !searchCategories.isEmpty()) {
            rows.add(new RowItem(CELL_TYPE_SEARCH_CATEGORY_TITLE, null));

            // Pairs categories in list order. For example, five categories give the title row
            // followed by token rows [1,2], [3,4] and [5].
            final Iterator<TabItem> itemIterator = searchCategories.iterator();
            while (itemIterator.hasNext()) {
                final ArrayList<TabItem> items = new ArrayList<>(2);
                items.add(itemIterator.next());

                if(itemIterator.hasNext()) {
                    items.add(itemIterator.next());
                }

                rows.add(new RowItem(CELL_TYPE_TOKEN_ITEM, items));
            }
        }
    }

    /**
     * Cards are added in the order order, book, daily menu and nearby. The first three depend on
     * app switches, and nearby is always added, so the header has at least one card. Only the
     * order card carries the search query.
     */
    private void addActionRows() {
        ArrayList<CardItem> headerCellPayload = new ArrayList<>();

        if(AppUtils.getOrderingSwitchState(context)) {
            headerCellPayload.add(new CardItem("order", context.getString(R.string.order_online), null, true, query));
        }

        if(AppUtils.isBookingEnabled()) {
            headerCellPayload.add(new CardItem("book", context.getString(R.string.book_table), null, true, ""));
        }

        if(AppUtils.hasDailyMenu()) {
            headerCellPayload.add(new CardItem("daily_menu", context.getString(R.string.daily_menu), null, true, ""));
        }

        headerCellPayload.add(new CardItem("nearby", context.getString(R.string.nearby), null, true, ""));

        rows.add(new RowItem(CELL_TYPE_HEADER, headerCellPayload));
    }

    /**
     * Appends the tile at idx and returns true, or returns false and leaves the row unchanged once
     * idx runs past the tiles. It writes the same section and offset on every successful call.
     */
    private boolean fillAdRow(AdRowItem adRowItem, int row_number, int idx, AdCategorySection2 section) {
        final ArrayList<AdTile> adTiles = section.getAdCategorySectionTiles();
        boolean success = false;
        if(idx < adTiles.size()) {
            adRowItem.ads.add(adTiles.get(idx));
            adRowItem.section = section;
            adRowItem.adOffset = row_number;
            success = true;
        }

        return success;
    }

    /**
     * The query ends up only in the header's order card, so a rebuild and a full notify are needed
     * for the header to pick it up.
     */
    public void setSearchQuery(String query) {
        this.query = query;
        rebuildRows();
        notifyDataSetChanged();
    }
}
