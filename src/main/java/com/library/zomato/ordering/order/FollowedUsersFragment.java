/*
 * Shows a list of users handed to the fragment in its arguments, one user snippet per row, and
 * sets the action bar title. onActivityCreated reads the list, stores the layout inflater in the
 * field vi and attaches a UsersAdapter. The adapter borrows that inflater from the fragment to
 * build rows. Tapping a row opens that user when someone is logged in and starts login otherwise.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class FollowedUsersFragment extends ZomatoFragment{

	ListView mListView;
	View mView;
	Context mContext;
	Bundle mBundle;
    ArrayList<User> users = new ArrayList<User>();
    UsersAdapter mUsersAdapter;
    
    LayoutInflater vi;
    
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.ordering_recommending_users, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mContext = getActivity();
		mBundle = getArguments();
	
        // The list is replaced only when the "recommendingUsers" key is present; otherwise the
        // empty list created with the field stays.
        if (mBundle.containsKey("recommendingUsers")) {
            users = (ArrayList<User>) mBundle.get("recommendingUsers");
        }
        
        // UsersAdapter.getView inflates rows through this field, so it must be set before the
        // adapter is attached below.
        vi = LayoutInflater.from(getActivity().getApplicationContext());	
        mListView = (ListView) mView.findViewById(R.id.users_listview);
        
        //set listview adapter
        if ((users != null) && (users.size() > 0)) {
	        // With a null or empty list no adapter is attached and the list view stays blank.
	        mUsersAdapter = new UsersAdapter(this, mContext, R.layout.user_snippet, users);
	        mListView.setAdapter(mUsersAdapter);
        }
        
        String fragmentTitle = getResources().getString(R.string.recommending_users); 
        setupActionBar(fragmentTitle);
	}
	
    
    private void setupActionBar(String actionBarTitle) {
    	
        UiUtils.setActionBarTitle(actionBarTitle, getActivity());
    }
    
    private void navigateToUser(User user, Context context) {
    }

	@Override
	public boolean onFragmentResult(Bundle bundle) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Holds a reference to the owning fragment so rows can use its inflater and its activity for
	 * click handling.
	 */
	public static class UsersAdapter extends ArrayAdapter<User>{

		final FollowedUsersFragment fragment;
		
		private ArrayList<User> items;
		private UserSnippet mUserSnippet;
		
		public UsersAdapter(FollowedUsersFragment fragment, Context context, int textViewResourceId, ArrayList<User> items) {
			super(context, textViewResourceId, items);
			this.fragment = fragment;
			this.items = items;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final User user = items.get(position);
			View row = null;
			
			// A fresh row is inflated only when there is no view to recycle; a recycled view is
			// reused through its root child.
			if (convertView == null) {
				row = fragment.vi.inflate(R.layout.user_snippet, parent, false);
			} else {
				row = convertView.findViewById(R.id.root);
			}
			
			mUserSnippet = (UserSnippet) row.findViewById(R.id.user_item);
			// A user without a positive id, or a row layout lacking the snippet, is hidden with
			// GONE rather than removed, so adapter positions still match the item list.
			if ((user == null) || (user.getId() <= 0) || (mUserSnippet == null)){
				if (row.getVisibility() != View.GONE) {
					row.setVisibility(View.GONE);
				}
			} else {
				
				mUserSnippet.setUser(user);
				mUserSnippet.setFollowActionEnabled(false);
				
				if (row.getVisibility() != View.VISIBLE) {
					row.setVisibility(View.VISIBLE);
				}
				
			}
			
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {

					// A logged-in user is sent to the consumer app with type "u" and the user id
					// as a string; otherwise login is started through the SDK.
					if (ZUtil.isUserLoggedIn(fragment.getActivity())) {
						ZUtil.navigateToConsumerApp(fragment.getActivity(), "u", user.getId() + "");
					} else {
						OrderSDK.getInstance().initiateLogin(fragment.getActivity());
					}
					
					
				}
			});

			return row;
		}
		
	}
}
