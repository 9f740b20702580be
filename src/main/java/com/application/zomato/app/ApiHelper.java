/*
 * Sends HTTP requests through NetworkClients and turns each reply into an Object array that
 * callers read by position. performRequest and performActionRequest send the request, pick a
 * parser by an exact action string, and close the response body in a finally block. Each parser
 * starts from a default array, so a failed read or parse comes back as that default, or a partly
 * updated copy, instead of an exception. Most arrays lead with a status string and a message, but
 * parseCountResponse puts the integer HTTP code first. All parsing shares one static Gson that
 * reads only @Expose fields.
 */
package com.application.zomato.app;

import android.content.Context;

import com.application.zomato.R;
import com.application.zomato.data.ApiResponse;
import com.application.zomato.data.ApiResponse2;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.FriendsResponse;
import com.application.zomato.data.FriendsResponseBody;
import com.application.zomato.data.LeaderboardResponse;
import com.application.zomato.data.ReactionSummary;
import com.application.zomato.data.ResponseEnvelope;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.UserProfile;
import com.application.zomato.data.LocationDetails;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zomato.model.Comment2;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.model.Rating;
import com.zomato.model.RatingResponse;
import com.zomato.model.Review;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class takes care of sending a request and getting back a response
 */
public class ApiHelper {
    private static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Sends a HTTP request to the specified url and returns the response
     *
     * @param url  String containing URL
     * @param body request data
     * @throws IOException       Thrown when an exception occurs in the connection period
     */

    public static okhttp3.Response sendRequest(String url, okhttp3.RequestBody body, Context c) throws IOException {

        // The builder goes through NetworkClients.prepare with the context before any body is
        // attached, so the same preparation applies whether or not a body follows.
        okhttp3.Request.Builder httpRequestBuilder = NetworkClients.prepare(c, new okhttp3.Request.Builder().url(url));

        // With no body the builder keeps OkHttp's default GET method; a non-null body turns the
        // request into a POST.
        if (body != null) {
            httpRequestBuilder.post(body);
        }

        // The returned Response is left open; the caller must close its body, as
        // performActionRequest does in its finally block.
        okhttp3.Response httpResponse = NetworkClients.execute(httpRequestBuilder.build());
        AppUtils.log("code", " " + httpResponse.code());
        return httpResponse;
    }


    /**
     * Unlike sendRequest, form must not be null, because form.build() is called unconditionally
     * before the body is attached.
     */
    public static okhttp3.Response sendRequestWithParams(String url, okhttp3.RequestBody postData, okhttp3.MultipartBody.Builder form, Context c) throws IOException {

        // The multipart form is set as the POST body first; OkHttp's post replaces any earlier
        // body, so a non-null postData below discards the form even though form.build() has
        // already run.
        okhttp3.Request.Builder httpRequestBuilder = NetworkClients.prepare(c, new okhttp3.Request.Builder().url(url).post(form.build()));

        if (postData != null) {
            httpRequestBuilder.post(postData);
        }

        // Unlike sendRequest, the status code is not logged, and the open Response goes straight
        // to the caller.
        return NetworkClients.execute(httpRequestBuilder.build());
    }

    /**
     * sends the request and returns the parsed result for the given action
     */
    public static Object[] performRequest(String url, okhttp3.RequestBody postData, okhttp3.MultipartBody.Builder form, String action, Context u) {
        okhttp3.Response response = null;
        Object[] data = null;
        // This is the connection-failure result, returned if the request throws or if the action
        // matches neither branch below. Resolving the string needs u, so a null context throws
        // before any request is sent.
        data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), null};

        try {
            // Any exception from here on, including one from a null action in the equals checks,
            // is caught and leaves the default in place.
            response = sendRequestWithParams(url, postData, form, u);

            // Only these two actions are parsed; for any other action the request is still sent,
            // but the default failure array is returned.
            if (action.equals("upload_profile_pic")) {
                data = parseDefaultResponse(response, u);
            } else if (action.equals("checkin")) {
                data = parseCheckinResponse(response, u);
            }

        } catch (Exception e) {

        } finally {
            // Whenever a response was received, its body is closed here so the connection is
            // released; parsing has already finished by this point.
            try {
                if (response != null) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return data;
    }

    /**
     * sends the request and returns the parsed result for the given action
     */
    public static Object[] performActionRequest(String url, okhttp3.RequestBody postData, String action, Context u) {
        okhttp3.Response response = null;
        Object[] data = null;
        // Same connection-failure default as performRequest; it survives only when something
        // throws before a parser returns its own array.
        data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), null};

        try {
            // No form is involved here, so a null postData sends a GET and a non-null one sends a
            // POST.
            response = sendRequest(url, postData, u);

            // Actions are matched by exact, case-sensitive string, and several actions share one
            // parser; for example "Been There" and "Wishlist Restaurant" both go to
            // parseBlankResponse. Any string not listed falls through to parseDefaultResponse.
            if (action.equals("follow user")) {
                data = parseFollowResponse(response, u);
            } else if (action.equals("Fav Restaurant") || action.equals("Been There") || action.equals("Wishlist Restaurant")) {
                data = parseBlankResponse(response, u);
            } else if (action.equals("like review")) {
                data = parseReviewLikeResponse(response, u);
            } else if (action.equals("like photo")) {
                data = parseLikePhotoResponse(response, u);
            } else if (action.equals("like checkin")) {
                data = parseCheckinResponse(response, u);
            } else if (action.equals("add comment")) {
                data = parseAddCommentResponse(response, u);
            } else if (action.equals("add checkin comment")) {
                data = parseAddCheckinCommentResponse(response, u);
            } else if (action.equals("add reply")) {
                data = parseAddReplyResponse(response, u);
            } else if (action.equals("edit comment")) {
                data = parseEditCommentResponse(response, u);
            } else if (action.equals("edit photo")) {
                data = parseEditPhotoResponse(response, u);
            } else if (action.equals("delete review")) {
                data = parseDeleteReviewResponse(response, u);
            } else if (action.equals("like a comment")) {
                data = parseCommentLikeResponse(response, u);
            } else if (action.equals("notifications_read")) {
                data = parseNotificationsReadResponse(response, u);
            } else if (action.equals("add expert story comment")) {
                data = parseExpertCommentResponse(response, u);
            } else if (action.equals("like expert story")) {
                data = parseExpertLikeResponse(response, u);
            } else if (action.equals("more comment")) {
                data = parseMoreCommentResponse(response, u);
            } else if (action.equals("get expert likes") || action.equals("get likes on a comment")) {
                data = parseCpResponse(response, u);
            } else if (action.equals("save an offer")) {
                data = parseOfferResponse(response, u);
            } else if (action.equals("create_collection") || action.equals("bookmark_collections") || action.equals("add_restaurant_to_user_collection")) {
                data = parseCollectionResponse(response, u);
            } else if (action.equals("edit_collection")) {
                // edit_collection and logout use parsers that take no context, so their default
                // messages come from ResourceUtils rather than from u.
                data = parseFeedResponse(response);
            } else if (action.equals("rate")) {
                data = parseRateResponse(response, u);
            } else if (action.equals("geocode")) {
                data = parseSuccessResponse(response, u);
            } else if (action.equals("facebook_connect")) {
                data = parseUserResponse(response, u);
            } else if (action.equals("log_exception")) {
                data = parseLogExceptionResponse(response, u);
            } else if (action.equals("login") || action.equals("signup") || action.equals("verify")) {
                // These three actions get a different shape: index 0 is the integer HTTP code and
                // index 1 an ApiResponse, not a status string and a message.
                data = parseCountResponse(response, u);
            } else if (action.equals("logout")) {
                data = parseGenericResponse(response);
            } else {
                data = parseDefaultResponse(response, u);
            }

        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so once the request has started the caller
            // gets an array back rather than an exception.
            e.printStackTrace();
        } finally {
            try {
                // Closing runs even after a parse failure; errors while closing are printed and do
                // not replace data.
                if (response != null) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Reads a ResponseEnvelope and returns its getResponseDetails array. On any failure, including
     * Gson returning null for an empty body and the call on it throwing, the two-slot
     * error_generic default is kept, so no Context is needed.
     */
    private static Object[] parseGenericResponse(okhttp3.Response response) {
        Object[] data = new Object[]{"failed", com.zomato.analytics.utils.ResourceUtils.getString(R.string.error_generic)};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Parses ApiResponse2 and returns whatever its buildErrorArray produces; the three-slot
     * default with an empty UserCollection is kept only when reading, parsing or that call throws.
     */
    private static Object[] parseFeedResponse(okhttp3.Response response) {
        Object[] data = new Object[]{"failed", com.zomato.analytics.utils.ResourceUtils.getString(R.string.error_generic), new UserCollection()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ApiResponse2 responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ApiResponse2.class);
            data = responseEnvelope.buildErrorArray();

        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseCountResponse(okhttp3.Response response, Context u) {
        // On a parse failure this still reports the reply's HTTP code, with an empty ApiResponse.
        Object[] data = new Object[]{200, new ApiResponse()};
        try {
            // The real HTTP code is written over index 0 before the body is read, so a reply whose
            // body cannot be parsed still reports its own code.
            int code = response.code();
            data[0] = code;
            InputStream mInpstr = AppUtils.openStream(response);
            // Only the inner ApiResponse of the LeaderboardResponse is kept. A body that parses to
            // null throws here, leaving the empty ApiResponse in slot 1; for example a 401 with an
            // unreadable body returns {401, empty ApiResponse}.
            LeaderboardResponse apiResponse1 = gson.fromJson(new InputStreamReader(mInpstr), LeaderboardResponse.class);
            ApiResponse apiResponse = apiResponse1.getResponse();
            data[1] = apiResponse;
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Copies status, message and the FriendsResponseBody itself into the three slots. A null parse
     * result or a null inner body throws before any slot is written, leaving the whole default.
     */
    private static Object[] parseUserResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new FriendsResponseBody()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            FriendsResponse friendResponse = gson.fromJson(new InputStreamReader(mInpstr), FriendsResponse.class);
            FriendsResponseBody f = friendResponse.getResponse();
            data[0] = f.getStatus();
            data[1] = f.getMessage();
            data[2] = f;
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseSuccessResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new LocationDetails()};
        try {
            // Only 200 and 304 count as success, and only then is the body read; any other code
            // returns the default without touching the body.
            int code = response.code();
            if (code == 200 || code == 304) {
                // The status slots are set before parsing, so a body that fails to parse still
                // yields success with the empty LocationDetails in slot 2. An empty body makes
                // fromJson return null, so a 304 with no body gives {"success", SUCCESS text,
                // null}.
                data[0] = "success";
                data[1] = u.getResources().getString(R.string.SUCCESS);
                InputStream mInpstr = AppUtils.openStream(response);
                data[2] = gson.fromJson(new InputStreamReader(mInpstr), LocationDetails.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return data;
    }

    private static Object[] parseReviewLikeResponse(okhttp3.Response response, Context u) {
        // The default's third slot holds an empty Review, but a successful parse replaces the
        // whole array with getResponseDetails, so its length and slot types are whatever the
        // envelope returns; the other envelope parsers below work the same way.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Review()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseLogExceptionResponse(okhttp3.Response response, Context u) {
        // The default message is an empty string rather than a resource string, and the reply is
        // read as ApiResponse2 through buildErrorArray.
        Object[] data = new Object[]{"failed", ""};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ApiResponse2 responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ApiResponse2.class);
            data = responseEnvelope.buildErrorArray();

        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseCollectionResponse(okhttp3.Response response, Context u) {


        // Shared by create_collection, bookmark_collections and add_restaurant_to_user_collection;
        // like parseFeedResponse it reads ApiResponse2 and returns buildErrorArray, with an
        // error_generic default instead of the context's could_not_connect.
        Object[] data = new Object[]{"failed", com.zomato.analytics.utils.ResourceUtils.getString(R.string.error_generic), new UserCollection()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
                ApiResponse2 responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ApiResponse2.class);
                data = responseEnvelope.buildErrorArray();

        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseOfferResponse(okhttp3.Response response, Context u) {
        // The default carries an empty Offer in slot 2; a parsed envelope replaces the whole
        // array.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Offer()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseCpResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new ReactionSummary()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ReactionSummary responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ReactionSummary.class);
            // Unlike the envelope parsers, the body is read straight into ReactionSummary, and the
            // default is only updated in place when the result is non-null, its user list is
            // non-null and its max count is above zero. For example, a reply with users but a max
            // count of 0 returns failed with the empty ReactionSummary, not the parsed one.
            if (responseEnvelope != null && responseEnvelope.getUsers() != null && responseEnvelope.getMaxCount() > 0) {
                data[0] = "success";
                // This message is the literal SUCCESS, not the localized R.string.SUCCESS used by
                // parseSuccessResponse.
                data[1] = "SUCCESS";
                data[2] = responseEnvelope;
            }
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseMoreCommentResponse(okhttp3.Response response, Context u) {
        // The default is a one-slot array holding an empty list, with no status or message, so
        // callers of "more comment" get that shape on failure.
        Object[] data = new Object[]{new ArrayList()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseExpertLikeResponse(okhttp3.Response response, Context u) {
        // Four-slot default: status and message, then false and 0 as fallback values for the last
        // two positions.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), false, 0};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseExpertCommentResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Comment2()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseNotificationsReadResponse(okhttp3.Response response, Context u) {
        // Two-slot default, so no payload slot exists on failure.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect)};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseCommentLikeResponse(okhttp3.Response response, Context u) {
        // The default orders its extra slots as 0 then false, the reverse of
        // parseExpertLikeResponse; a parsed ApiResponse2 replaces it through buildErrorArray.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), 0, false};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ApiResponse2 responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ApiResponse2.class);
            data = responseEnvelope.buildErrorArray();

        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseDeleteReviewResponse(okhttp3.Response response, Context u) {
        // The default payload slot is null, so callers must not assume slot 2 is non-null on
        // failure.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), null};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseEditPhotoResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new RestaurantDetails()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseEditCommentResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Comment2()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseAddReplyResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect)};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseAddCheckinCommentResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Comment2()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseAddCommentResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Comment2()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseCheckinResponse(okhttp3.Response response, Context u) {
        // Used by performRequest for "checkin" and by performActionRequest for "like checkin", so
        // both paths share the FeedPost default.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new FeedPost()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseLikePhotoResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Photo2()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseBlankResponse(okhttp3.Response response, Context u) {
        // Serves "Fav Restaurant", "Been There" and "Wishlist Restaurant"; the empty
        // RestaurantDetails in the default is what callers see if the reply cannot be read.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new RestaurantDetails()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseRateResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Rating()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            // RatingResponse supplies the array through getSummary; if fromJson returns null, the
            // call throws and the Rating default stays.
            data = gson.fromJson(new InputStreamReader(mInpstr), RatingResponse.class).getSummary();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseFollowResponse(okhttp3.Response response, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new UserProfile()};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    private static Object[] parseDefaultResponse(okhttp3.Response response, Context u) {
        // Fallback for each unlisted action in performActionRequest and for upload_profile_pic;
        // the two-slot default has no payload slot.
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect)};
        try {
            InputStream mInpstr = AppUtils.openStream(response);
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads an already open stream instead of a Response and does not close it, so the caller
     * keeps ownership. The parameter named InputStream is a variable that hides the type name
     * inside this method.
     */
    private static Object[] parseStreamResponse(InputStream InputStream, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Review()};
        try {
            ResponseEnvelope responseEnvelope = gson.fromJson(new InputStreamReader(InputStream), ResponseEnvelope.class);
            data = responseEnvelope.getResponseDetails();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * parses a response read from the given stream
     *
     * @param inpstr stream containing the response body
     * @param u      context defined by the application
     */
    public static Object[] parseStream(InputStream inpstr, Context u) {
        Object[] data = new Object[]{"failed", u.getResources().getString(R.string.could_not_connect), new Review()};
        // All parsing and failure handling happen in parseStreamResponse, which returns its own
        // Review default on failure.
        data = parseStreamResponse(inpstr, u);
        return data;
    }

    /**
     * Reads the body as an ApiEnvelope and returns it, or null when opening or parsing throws or
     * the body is empty. The response is not closed here, so the caller must close it.
     */
    public static ApiEnvelope parseSession(okhttp3.Response httpResponse) {

        Object[] data = new Object[]{"failed", "", null};
        Hashtable h = new Hashtable();
        ApiEnvelope responseEnvelope = null;
        try {
            InputStream mInpstr = AppUtils.openStream(httpResponse);
            // Because of the shared Gson's @Expose filter, only the envelope and server_checksum
            // fields are filled.
            responseEnvelope = gson.fromJson(new InputStreamReader(mInpstr), ApiEnvelope.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEnvelope;
    }
}
