// Stand-in for the Places SDK's Places: initialisation and clients (no Places service here). The
// places it knows are the ones a run or test adds with addPlace; searches match their names and
// addresses.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Places {
    private static final int NOT_FOUND = 9012;

    private static final List<Place> places = new CopyOnWriteArrayList<>();
    private static final AtomicInteger lastId = new AtomicInteger();
    private static volatile boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new ListClient();
    }

    /** Adds a place searches can find; returns it with the id it was given. */
    public static Place addPlace(String name, String address, double latitude, double longitude) {
        Place place = new Place("place-" + lastId.incrementAndGet(), name, address, new LatLng(latitude, longitude));
        places.add(place);
        return place;
    }

    /** Forgets every added place. */
    public static void clearPlaces() {
        places.clear();
    }

    /** Answers from the added places; its tasks are complete when returned. */
    private static final class ListClient implements PlacesClient {
        /** Places whose name or address contains the query, ignoring case, in the order they were added. */
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (!query.isEmpty()) {
                for (Place place : places) {
                    if (contains(place.getName(), query) || contains(place.getAddress(), query)) {
                        predictions.add(new AutocompletePrediction(place.getId(), place.getName(), place.getAddress(), query));
                    }
                }
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }

        /** The place with the id, holding only the fields asked for; an ApiException if there is none. */
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Place place : places) {
                if (place.getId().equals(request.getPlaceId())) {
                    List<Place.Field> fields = request.getPlaceFields();
                    return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(
                            fields.contains(Place.Field.ID) ? place.getId() : null,
                            fields.contains(Place.Field.NAME) ? place.getName() : null,
                            fields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                            fields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null)));
                }
            }
            return Tasks.forException(new ApiException(new Status(NOT_FOUND, "No place with id " + request.getPlaceId())));
        }

        private static boolean contains(String text, String query) {
            return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
        }
    }
}
