// Stand-in for the Places SDK's AutocompleteActivity: a place search screen (a text field over a
// list) that returns the chosen place (no Places service here; it searches the places a run or
// test adds with Places.addPlace). Needs an <activity> entry in the app's manifest to be opened.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain text field over a list stands in for the SDK's search screen. Each text change runs a
 * search whose task is already complete, so the list refills at once with unstyled full text, and
 * rows keep the order of predictions. Tapping a row fetches the place with the fields from the
 * intent and finishes with it, or with an error status. Unlike the SDK, the type filter narrows
 * nothing.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private static final int ERROR = 13;

    private final List<AutocompletePrediction> predictions = new ArrayList<>();
    private final AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();
    private PlacesClient client;
    private List<Place.Field> fields;
    private TypeFilter typeFilter;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            setResult(RESULT_ERROR, Autocomplete.statusResult(new Status(ERROR, "Places must be initialized first.")));
            finish();
            return;
        }
        client = Places.createClient(this);
        fields = new ArrayList<>();
        ArrayList<String> names = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (names != null) {
            for (String name : names) {
                fields.add(Place.Field.valueOf(name));
            }
        }
        String filter = getIntent().getStringExtra(Autocomplete.EXTRA_TYPE_FILTER);
        typeFilter = filter == null ? null : TypeFilter.valueOf(filter);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint(android.R.string.search_go);
        search.setSingleLine(true);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        layout.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPredictions(s.toString());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(predictions.get(position));
            }
        });
    }

    private void showPredictions(String query) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(typeFilter)
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();
        client.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse response) {
                predictions.clear();
                predictions.addAll(response.getAutocompletePredictions());
                adapter.clear();
                for (AutocompletePrediction prediction : predictions) {
                    adapter.add(prediction.getFullText(null).toString());
                }
            }
        });
    }

    private void choose(AutocompletePrediction prediction) {
        client.fetchPlace(FetchPlaceRequest.builder(prediction.getPlaceId(), fields).build())
                .addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse response) {
                        setResult(RESULT_OK, Autocomplete.placeResult(response.getPlace()));
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Status status = e instanceof ApiException
                                ? new Status(((ApiException) e).getStatusCode(), e.getMessage())
                                : new Status(ERROR, e.getMessage());
                        setResult(RESULT_ERROR, Autocomplete.statusResult(status));
                        finish();
                    }
                });
    }
}
