/*
 * Sends POST requests through the shared HTTP client and turns the XML replies into small result
 * arrays for callers. getPostResponse builds the request, with the app version appended to the URL
 * and the common headers set. postrequest always reads the reply with the comment checker.
 * postRequest picks a checker by matching its request-type string against the constants below.
 * Most checkers start from a failure array holding "failed" and the localized could-not-connect
 * text, and fill it only late in a successful parse, so a parse error still gives callers an array
 * of the expected shape.
 */
package com.library.zomato.ordering.api;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ThanksLikesCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.analytics.xml.VtdNavigator;
import com.zomato.model.Comment2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has only static members; every method works from its arguments alone, apart from the prefs field
 * that Initialize sets.
 */
public class PostWrapper {

	/**
	 * Request-type keys passed as request_type. postRequest compares them with equals, so only the
	 * string value matters. Any key without its own branch there falls through to
	 * checkPostResponse. Because the fields are not final, reassigning one at runtime changes
	 * which checker postRequest picks for it.
	 */
	public static String RATE = "Rate Restaurant";
	public static String REVIEW = "Review Restaurant";
	public static String REPORT = "Report Error";
	public static String FAV = "Fav Restaurant";
	public static String WISHLIST = "Wishlist Restaurant";
	public static String LIKE = "Like Review";
	public static String BEENTHERE = "Been There";
	public static String EDIT = "edit profile";
	public static String LOGOUT = "logout";
	public static String FOLLOW = "follow user";
	public static String LIKEPHOTO = "like photo";
	public static String LIKECHECKIN = "like checkin";
	public static String LIKEEXPERT_STORY = "like expert story";

	public static String ADD_COMMENT = "add comment";
	public static String ADD_EXPERT_STORY_COMMENT = "add expert story comment";
	public static String ADD_MREPLY = "add reply";
	public static String LIKEREVIEW = "like review";
	public static String SENDUSERINFO = "send user info";
	public static String REGISTER = "register";
	public static String EDIT_COMMENT = "edit comment";
	public static String DELETE_COMMENT = "delete comment";
	public static String MORE_COMMENT = "more comment";
	/**
	 * Matching is an exact, case-sensitive equals, so this upper-case value must be passed exactly
	 * as written.
	 */
	public static String CANCEL_TABLE_BOOKING = "CANCEL_TABLE_BOOKING";

	public static String EDIT_PHOTO = "edit photo";
	public static String ADD_CHECKIN_COMMENT = "add checkin comment";
	public static String DELETE_CHECKIN = "delete checkin";
	public static String DELETE_REVIEW = "delete review";
	public static String SUGGEST_RESTAURANT = "suggest restaurant";
	public static String LIKE_COMMENT = "like a comment";
	public static String COMMENT_LIKES = "get likes on a comment";
	public static String NOTIFICATIONS_GLANCED = "notifications_read";
	public static String LIKES = "get likes";
	public static String SAVE_OFFER = "save an offer";
	public static String FAV_ORDER = "mark order as favorite";
	public static String ADD_CARD = "add card";
	public static String DELETE_CARD = "delete card";
	public static String EDIT_CARD = "edit card";
	public static String REMOVE_WALLET = "remove_wallet";
	public static String FAVORITE_CARD = "favorite card";
	public static String ORDERING_CONTACT_US = "cashless_contact_us";
	public static String LOG_EXCEPTION = "log_exception";


	/**
	 * Settings store opened by Initialize; stays null until Initialize has run.
	 */
	private static SharedPreferences prefs;

	public static void Initialize( Context context ){
		// MODE_PRIVATE keeps this preferences file readable only by the app itself.
		prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Reads the whole stream into one String: the \A delimiter matches only at the start of input,
	 * so the first token runs to the end of the stream. An empty stream makes next throw
	 * NoSuchElementException, which is caught so the result is "" instead. The Scanner is not
	 * closed here, so the stream stays open for the caller, and bytes are decoded with the
	 * platform default charset.
	 */
	public static String convertStreamToString(java.io.InputStream is) {
		String s = "";
		try {
			Scanner sc = new java.util.Scanner(is);
			s = sc.useDelimiter("\\A").next();
		} catch (NoSuchElementException e) {

		}
		return s;
	}

	/**
	 * Appends ZUtil.getVersionString to the URL unchanged, so url must already be shaped for that
	 * suffix. With a null body the OkHttp builder keeps its default method, so the request goes
	 * out as a GET rather than a POST. The method declares IOException, so send failures reach the
	 * caller.
	 */
	public static Response getPostResponse(String url, RequestBody body,
			Context ctx) throws IOException {
		Request.Builder httppost = new Request.Builder().url(url + ZUtil.getVersionString(ctx));
		ZUtil.setHTTPHeaders(httppost, ctx);
		if (body != null) {
			httppost.post(body);
		}
		return HttpManager.execute(httppost.build());
	}
	
	
	/**
	 * Always reads the reply with checkPostAddCommentResponse, so a result is {status, message,
	 * comment_id}. Any exception from sending is swallowed, and the preset failure array, whose
	 * third slot is "", is returned.
	 */
	public static String[] postrequest(String url, RequestBody body,
			String request_type, Context ctx) {
		String[] post_status = new String[] { "failed",
				ctx.getResources().getString(R.string.could_not_connect), "" };
		try {
			Response httpresponse = getPostResponse(url, body, ctx);
			post_status = checkPostAddCommentResponse(httpresponse, ctx);
		} catch (Exception ex) {

		}
		return post_status;
	}


	/**
	 * Reads the first status, message and comment_id elements anywhere in the document, since
	 * getElementsByTagName searches all descendants. status must exist with a text child: if it
	 * does not, the NullPointerException is caught and the failure array comes back. message and
	 * comment_id fall back to "" when absent or empty. Example: a reply of
	 * <status>success</status> alone gives {"success", "", ""}.
	 */
	private static String[] checkPostAddCommentResponse(
			Response httpresponse, Context ctx) {

		String[] addcomment_status = new String[]{"failed", ctx.getResources().getString(R.string.could_not_connect), ""};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		String comment_id = "";
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			node = eElement.getFirstChild();
			status = node.getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			nlElement = doc.getElementsByTagName("comment_id");
			eElement = (Element) nlElement.item(0);
			comment_id = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			addcomment_status[0] = status;
			addcomment_status[1] = message;
			addcomment_status[2] = comment_id;

		} catch (Exception e) {
			e.printStackTrace();
			return addcomment_status;
		}

		// Reached only after a successful parse; any error from close is ignored and the parsed
		// result is still returned.
		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return addcomment_status;
	}

	/**
	 * Buffers the body into a byte array first because the same XML is parsed twice: once by DOM
	 * for status and message, and once by XMLParserVTD.parsePhotoDetails for the photo. The photo
	 * parse runs only when a photo element with children exists; otherwise slot 2 keeps the new
	 * Restaurant placed there at the start.
	 */
	private static Object[] checkLikePhotoResponse(Response httpresponse, Context ctx) {

		Object like_status[] = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), new Restaurant()};
		InputStream htstream = null;
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		Object photo = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			// getBytes encodes with the platform default charset, the same one
			// convertStreamToString decoded with, so both parses see the same text.
			byte[] xml = convertStreamToString(htstream).getBytes();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(xml));

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;
			
			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			node = eElement.getFirstChild();
			status = node.getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			nlElement = doc.getElementsByTagName("photo");
			eElement = (Element) nlElement.item(0);
			if(eElement != null && eElement.hasChildNodes()){
				photo = XMLParserVTD.parsePhotoDetails(new ByteArrayInputStream(xml));
				like_status[2] = photo;
			}
			like_status[0] = status;
			like_status[1] = message;

		} catch (Exception e) {
			return like_status;
		}

		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return like_status;
	}

	/**
	 * Chooses the failure defaults before sending so their shape matches what the selected checker
	 * returns. EDIT_COMMENT gets a Comment2 in slot 2, LIKE_COMMENT gets a count and a flag in
	 * slots 2 and 3, and every other type gets a User. These defaults are returned only if sending
	 * throws; once a checker runs, its own array replaces them. request_type must not be null,
	 * because equals is called on it before the try block. Example: LIKE_COMMENT with a network
	 * failure returns {"failed", could-not-connect text, 0, false}.
	 */
	public static Object[] postRequest(String url, FormBody body,
			String request_type, Context ctx) {
		
		Object[] post_status = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), new User()};
		
		if(request_type.equals(EDIT_COMMENT)){
			post_status = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), new Comment2()};
		}else if(request_type.equals(LIKE_COMMENT)){
			post_status = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), 0, false};
		}
		
		try {
			ZUtil.ZLog("url", url);
			Response response = getPostResponse(url, body, ctx);
			
			// Branches are tested in order by equals. An unlisted type gets checkPostResponse,
			// whose array has only two slots, so callers of such types must not read
			// post_status[2].
			if(request_type.equals(PostWrapper.FAV_ORDER))
				post_status = checkFavOrderResponse(response, ctx);
			else if(request_type.equals(PostWrapper.ADD_CARD))
				post_status = checkAddCardResponse(response, ctx);
			else if(request_type.equals(PostWrapper.LIKEPHOTO))
				post_status = checkLikePhotoResponse(response, ctx);
			else if(request_type.equals(PostWrapper.FOLLOW))
				post_status = checkFollowResponse(response, ctx);
			else if(request_type.equals(PostWrapper.EDIT_COMMENT))
				post_status = checkEditCommentResponse(response, ctx);
			else if(request_type.equals(PostWrapper.LIKE_COMMENT))
				post_status = checkLikeCommentResponse(response, ctx);
			else if(request_type.equals(PostWrapper.COMMENT_LIKES))
				post_status = checkCommentLikesResponse(response, ctx);
			else if(request_type.equals(PostWrapper.REMOVE_WALLET))
				post_status = removeWallet(response, ctx);			
			else 
				post_status = checkPostResponse(response, ctx);

		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
		return post_status;
	}

	/**
	 * Buffers the reply so XMLParserVTD.parseUser can read the same bytes after the DOM pass.
	 * status must be present. If it is missing, or the user parse throws, the preset array with an
	 * empty User is returned and nothing from the reply is kept.
	 */
	private static Object[] checkFollowResponse(Response httpresponse,
			Context ctx) {

		Object[] follow_status = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), new User()};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		User user = null;
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			byte[] xml = convertStreamToString(htstream).getBytes();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(xml));

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			node = eElement.getFirstChild();
			status = node.getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			user = XMLParserVTD.parseUser(new ByteArrayInputStream(xml));

			follow_status[0] = status;
			follow_status[1] = message;
			follow_status[2] = user;
			

		} catch (Exception e) {
			return follow_status;
		}

		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return follow_status;
	}

	/**
	 * Reports the favorite flag wrapped in a fresh ZTab rather than as a Boolean. is_favorite
	 * counts as true only when its text parses to exactly 1, and a missing element leaves it
	 * false. Non-numeric text throws NumberFormatException, which sends back the failure array.
	 * Example: <is_favorite>1</is_favorite> gives a ZTab with favorite true, while 0 or 2 gives
	 * false.
	 */
	private static Object[] checkFavOrderResponse(Response httpresponse, Context ctx) {

		Object[] status_message = new Object[] { "failed", ctx.getResources().getString(R.string.could_not_connect), new ZTab() };
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		boolean is_favorite = false;
		ZTab tab = new ZTab();
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);
			XMLParser.printXMLString(doc);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			node = eElement.getFirstChild();
			status = node.getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement
					.getFirstChild().getNodeValue() : "";

			nlElement = doc.getElementsByTagName("is_favorite");
			eElement = (Element) nlElement.item(0);
			if (eElement != null && eElement.hasChildNodes()) {
				is_favorite = Integer.parseInt(eElement.getFirstChild()
						.getNodeValue()) == 1;
			}

			status_message[0] = status;
			status_message[1] = message;
			tab.setFavorite(is_favorite);
			status_message[2] = tab;

		} catch (Exception e) {
			return status_message;
		}

		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return status_message;

	}

	/**
	 * Slot 2 holds an Integer card id after a successful parse, or stays null in the failure
	 * array, so callers must handle both. An inserted_card_id that is missing or has empty text
	 * leaves the id at 0. Non-numeric text throws, and the failure array is returned.
	 */
	private static Object[] checkAddCardResponse(Response httpresponse, Context ctx) {

		Object[] status_message = new Object[] { "failed", ctx.getResources().getString(R.string.could_not_connect), null};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		int card_id = 0;
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			node = eElement.getFirstChild();
			status = node.getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			nlElement = doc.getElementsByTagName("inserted_card_id");
			eElement = (Element) nlElement.item(0);
			
			if (eElement != null && eElement.hasChildNodes()){
				if(!eElement.getFirstChild().getNodeValue().equals(""))
				card_id = Integer.parseInt(eElement.getFirstChild().getNodeValue());
			}

			status_message[0] = status;
			status_message[1] = message;
			status_message[2] = card_id;

		} catch (Exception e) {
			e.printStackTrace();
			return status_message;
		}

		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return status_message;

	}

	/**
	 * Unlike most other checkers, a missing status element falls back to "failed" instead of
	 * throwing. wallet_id is read only when status is exactly "success" (case-sensitive), so any
	 * other status leaves slot 2 as "". The result always has three String slots.
	 */
	private static String[] removeWallet(Response httpresponse, Context ctx){

		String[] status_message = new String[]{"failed", ctx.getResources().getString(R.string.could_not_connect), ""};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		String wallet_id = "";
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);
			XMLParser.printXMLString(doc);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			status = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "failed";

			if("success".equals(status)){
				nlElement = doc.getElementsByTagName("wallet_id");
				eElement = (Element) nlElement.item(0);
				wallet_id = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";
			}

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			status_message[0] = status;
			status_message[1] = message;
			status_message[2] = wallet_id;

			ZUtil.ZLog("checkPostResponse", "status is " + status + " and message is " + message);
		} 
		catch (Exception e) {
			e.printStackTrace();
			return status_message;
		}
		try {
			htstream.close();
		} 
		catch (Exception e) {
			htstream = null;
		}
		return status_message;
	}

	/**
	 * Fallback checker for every request type without its own branch in postRequest; it returns a
	 * two-slot array {status, message}. A missing status gives "failed" and a missing message
	 * gives "", so the could-not-connect text stays in slot 1 only when reading or parsing the
	 * reply throws.
	 */
	private static String[] checkPostResponse(Response httpresponse, Context ctx) {

		String[] status_message = new String[]{"failed", ctx.getResources().getString(R.string.could_not_connect)};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);
			XMLParser.printXMLString(doc);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			status = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "failed";

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			status_message[0] = status;
			status_message[1] = message;

			ZUtil.ZLog("checkPostResponse", "status is " + status + " and message is " + message);

		} catch (Exception e) {
			e.printStackTrace();
			return status_message;
		}

		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return status_message;

	}

	/**
	 * Builds a new Comment2 from the first comment element, copying its text and numeric id when
	 * present. Slot 2 is replaced only when that element has children; otherwise the preset empty
	 * Comment2 stays. The text and id lookups search all descendants of comment, so the first
	 * element with each name is used. When tag_struct_array has children, the comment is given an
	 * empty tag-name map.
	 */
	private static Object[] checkEditCommentResponse(Response httpresponse, Context ctx) {

		Object[] comment_status = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), new Comment2()};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status = "failed";
		String message = "";
		
		try {
			InputStream htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			node = eElement.getFirstChild();
			status = node.getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement.getFirstChild().getNodeValue() : "";

			nlElement = doc.getElementsByTagName("comment");
			eElement = (Element) nlElement.item(0);
			Comment2 edited_comment = new Comment2();
			if(eElement != null && eElement.hasChildNodes()){

				Element comment_text = (Element) eElement.getElementsByTagName("text").item(0);
				Element comment_id = (Element) eElement.getElementsByTagName("id").item(0);
				Element tag_structs = (Element) eElement.getElementsByTagName("tag_struct_array").item(0);

				if(comment_text !=null && comment_text.hasChildNodes()){
					edited_comment.setText(comment_text.getFirstChild().getNodeValue());
				}
				if(comment_id != null && comment_id.hasChildNodes()){
					edited_comment.setId(Integer.parseInt(comment_id.getFirstChild().getNodeValue()));
				}

				ZUtil.ZLog("PostWraper", "Edit Comment Flow");
				
				if(tag_structs != null && tag_structs.hasChildNodes()){
					ZUtil.ZLog("PostWraper", "Tag Struct Found in Edit Comment");
					edited_comment.setTagNames(new HashMap<Integer, String>());
				}
				comment_status[2] = edited_comment;
			}

			comment_status[0] = status;
			comment_status[1] = message;

			// Closing sits inside the outer try, so it runs only after a successful parse; its own
			// errors are ignored.
			try {
				htstream.close();
			} catch (Exception e) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			Crashlytics.logException(e);
		}

		return comment_status;
	}

	/**
	 * Unlike message, the status, likes_count and is_liked elements are all required. A missing
	 * one, or a non-numeric count, throws, and the preset {"failed", could-not-connect text, 0,
	 * false} comes back. is_liked is true only for the exact text "1". Example: likes_count 5 and
	 * is_liked 1 yield {status, message, 5, true}.
	 */
	private static Object[] checkLikeCommentResponse(Response httpresponse, Context ctx){

		Object[] status = new Object[]{"failed", ctx.getResources().getString(R.string.could_not_connect), 0, false};
		String default_message = ctx.getResources().getString(R.string.could_not_connect);
		String status_string = "failed";
		String message = "";
		InputStream htstream = null;

		try {
			htstream = ZUtil.getStream(httpresponse);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(htstream);
			XMLParser.printXMLString(doc);

			Element eElement = null;
			NodeList nlElement = null;
			Node node = null;

			nlElement = doc.getElementsByTagName("status");
			eElement = (Element) nlElement.item(0);
			status_string = eElement.getFirstChild().getNodeValue();

			nlElement = doc.getElementsByTagName("message");
			eElement = (Element) nlElement.item(0);
			message = (eElement != null && eElement.hasChildNodes()) ? eElement
					.getFirstChild().getNodeValue() : "";

			int likes_count = 0;
			boolean is_liked = false;

			nlElement = doc.getElementsByTagName("likes_count");
			eElement = (Element) nlElement.item(0);
			likes_count = Integer.parseInt(eElement.getFirstChild()
					.getNodeValue());

			nlElement = doc.getElementsByTagName("is_liked");
			eElement = (Element) nlElement.item(0);
			is_liked = eElement.getFirstChild().getNodeValue().equals("1");

			status[0] = status_string;
			status[1] = message;
			status[2] = likes_count;
			status[3] = is_liked;

		} catch (Exception e) {
			return status;
		}

		try {
			htstream.close();
		} catch (Exception e) {
			htstream = null;
		}

		return status;
	}

	/**
	 * Returns a two-slot array {total count, list of users} with no status string, starting from
	 * {0, empty list}. Parsing is handed to XMLParserVTD.parse_Thanks_Likes, and any exception
	 * leaves the starting values unless a slot was already filled.
	 */
	private static Object[] checkCommentLikesResponse(Response httpresponse, Context ctx){
		Object[] likes_values = new Object[]{0, new ArrayList<User>()};
		try {
			InputStream htstream = ZUtil.getStream(httpresponse);
			ThanksLikesCollection thanks_likes = XMLParserVTD.parse_Thanks_Likes(htstream);
			likes_values[0] = thanks_likes.getTotalCount();
			likes_values[1] = thanks_likes.getUsers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return likes_values;
	}

	/**
	 * Public and takes no Context, unlike the other checkers. It copies the text of composite,
	 * server_checksum, secret and envelope elements into a Hashtable under those lowercase keys,
	 * matching tag names case-insensitively. Other tags are skipped, and a repeated tag overwrites
	 * the earlier value. On success slot 0 holds the table and slots 1 and 2 are ""; on failure
	 * the preset {"failed", "", null} is returned, so callers can tell the cases apart by the type
	 * of slot 0.
	 */
	public static Object[] checkDhResponse(Response httpresponse) {
		Object[] dh = new Object[] { "failed", "", null };
		Hashtable<String, String> dh_status = new Hashtable<String, String>();
		try {
			String response_string = null;
			String current = RequestWrapper.convertStreamToString(ZUtil
					.getStream(httpresponse));
			response_string = current;

			ZUtil.ZLog("Response", "" + response_string);
			byte[] xml = response_string.getBytes();
			com.zomato.commons.xml.VtdGenerator vg = new com.zomato.commons.xml.VtdGenerator();
			vg.setDoc(xml);
			vg.parse(false);
			VtdNavigator vn = vg.getNav();

			// Parse the response
			if (vn.toElement(2)) // root (api) to status
			{
				do {
					// Reads the tag name at the cursor; vn.getText() is then taken for the same
					// element, so both reads must happen before the cursor moves to the next
					// sibling.
					String tag_name = vn.toString(vn.getCurrentIndex());
					if (tag_name.equalsIgnoreCase("composite"))
						dh_status.put("composite", (vn.toString(vn.getText())));
					else if (tag_name.equalsIgnoreCase("server_checksum"))
						dh_status.put("server_checksum", (vn.toString(vn.getText())));
					else if (tag_name.equalsIgnoreCase("secret"))
						dh_status.put("secret", (vn.toString(vn.getText())));
					else if (tag_name.equalsIgnoreCase("envelope"))
						dh_status.put("envelope", (vn.toString(vn.getText())));
				} while (vn.toElement(4)); // go to next sibling

			}
			// Set only after the loop finishes, so an exception midway leaves dh[0] as "failed"
			// and discards any entries already collected.
			dh[0] = dh_status;
			dh[1] = "";
			dh[2] = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dh;
	}

}
