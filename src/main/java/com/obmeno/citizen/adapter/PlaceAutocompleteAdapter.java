/*
 * Supplies place suggestions to an auto-complete field from the Places SDK. When the filter runs,
 * performFiltering calls getAutocomplete on the filter's worker thread, which sends one prediction
 * request through the static placesClient of IssueStatusListActivity and blocks until it
 * completes, turning each prediction into a PlaceAutocomplete. The resulting list gets a null
 * appended and is installed as mResultList in publishResults, after which getView fills every row
 * but that last one. The GoogleApiClient passed in only gates the query by its connection state,
 * and placesClient must be set before filtering starts.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obmeno.citizen.R;
import com.obmeno.citizen.activity.IssueStatusListActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceAuto";
    /**
     * One shared span instance handed to the prediction text getters to mark the matched parts in
     * bold.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    private GoogleApiClient mGoogleApiClient;

    private LatLngBounds mBounds;

    private TypeFilter mPlaceFilter;

    private Context mContext;

    private ArrayList<PlaceAutocomplete> mResultList;

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                    TypeFilter filter) {
        // The layout and text view id go to ArrayAdapter, but getCount, getItem and getView are
        // overridden to read mResultList instead of ArrayAdapter's own item list.
        super(context, R.layout.autocomplete_listitem, R.id.text1);
        this.mContext = context;
        mGoogleApiClient = googleApiClient;
        mPlaceFilter = filter;
    }



    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }


    @Override
    public int getCount() {
        // mResultList is assigned only in publishResults, so the count includes the trailing
        // null placeholder.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        // Needs a prior publishResults, since mResultList is null until then; the last position
        // returns the null placeholder.
        return mResultList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // between rows.
        final View row = View.inflate(mContext, R.layout.autocomplete_listitem, null);

        // the last entry is a null placeholder and stays empty
        if((position < (mResultList.size()-1)) && !mResultList.isEmpty()){
            PlaceAutocomplete item = getItem(position);
            Log.e("ss","===re "+mResultList);
            final TextView textView1 = row.findViewById(R.id.text1);
            final TextView textView2 = row.findViewById(R.id.text2);

            if (item != null && item.primaryText!= null) {
                textView1.setText(item.primaryText);
            }
            if (item != null && item.secondarytext!= null) {
                textView2.setText(item.secondarytext);
            }


            row.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // hide the soft keyboard when a row is touched
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView1.getApplicationWindowToken(), 0);
                    }
                    // Returning false lets the touch go on to the list, so normal row selection
                    // still happens.
                    return false;
                }
            });
        }

        return row;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> list = getAutocomplete(constraint);
                    // getAutocomplete gives null when the client is not connected or when the
                    // query fails.
                    if (list != null) {
                        // Appending the null keeps count at least 1 after any successful query,
                        // even with zero predictions, so publishResults then calls
                        // notifyDataSetChanged.
                        list.add(list.size(),null);
                        results.values = list;
                        results.count = list.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapped on the UI thread, so the list never changes unseen by the list view.
                if (constraint != null) {
                    // A null constraint keeps the previous list; a failed query leaves
                    // results.values null, so mResultList becomes null and getCount returns 0.
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // Reached with count 0, after a failed query or a null constraint, telling the
                    // list view its data is no longer valid.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    // Adapter items are PlaceAutocomplete, so they take this path, whose toString
                    // gives primaryText; the null placeholder converts to an empty string.
                    return super.convertResultToString(resultValue);
                }
            }
        };
        return filter;
    }

    // Waits for the new query on the filter thread and returns a fresh list of its predictions.
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);
            // A fresh session token per query, so each request forms its own session.
            AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setTypeFilter(mPlaceFilter)
                    .setSessionToken(token)
                    .setQuery(constraint.toString())
                    .build();


            Task<FindAutocompletePredictionsResponse> task =
                    IssueStatusListActivity.placesClient.findAutocompletePredictions(request);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Failures are only logged here; the wait below then returns null.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                    }
                }
            });

            try {
                // Tasks.await blocks until the task completes and must not run on the main thread;
                // performFiltering runs on the filter's worker thread.
                FindAutocompletePredictionsResponse response = Tasks.await(task);
                ArrayList<PlaceAutocomplete> predictions =
                        new ArrayList<PlaceAutocomplete>(response.getAutocompletePredictions().size());
                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                    predictions.add(new PlaceAutocomplete(prediction.getPlaceId(),
                            prediction.getPrimaryText(STYLE_BOLD).toString(),
                            prediction.getSecondaryText(STYLE_BOLD).toString()));
                }
                return predictions;
            } catch (ExecutionException e) {
                Log.e(TAG, "Autocomplete query failed.", e);
                return null;
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the filter thread can still see
                // the interruption.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }


    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence primaryText;
        public CharSequence secondarytext;


        PlaceAutocomplete(CharSequence placeId, String primaryText, String secondarytext) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondarytext = secondarytext;


        }


        @Override
        public String toString() {
            // primaryText must be non-null here, which holds for items built in getAutocomplete.
            return primaryText.toString();
        }
    }
}
