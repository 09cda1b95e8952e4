/*
 * Runs the share action for the row picked in a share-list dialog. That row's label is compared
 * with the ShareTarget names, ignoring case, to pick a target. Each target then builds its content
 * from the share text, subject and URL string resources, and starts it through Facebook's share
 * dialog, a direct intent or a chooser.
 */
package com.sollator.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sollator.adapter.ShareItem;
import com.sollator.adapter.ShareListAdapter;
import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

final class AdminShareDialogListener
    implements DialogInterface.OnClickListener
{

    private AdminActivity activity;
    private ShareListAdapter adapter;

    AdminShareDialogListener(final AdminActivity activity, final ShareListAdapter adapter) {
	super();
	this.activity = activity;
	this.adapter = adapter;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
	boolean isFound = false;
	// OTHER remains the fallback when the adapter is empty, the item or its label is null, or the
	// label matches no target name.
	ShareTarget target = ShareTarget.OTHER;
	for (int i = 0; i < adapter.getCount() && !isFound; i++) {
	    // The item at the clicked position; for example a label "WhatsApp" equals
	    // WHATSAPP.toString() ignoring case and selects that target.
	    final ShareItem shareItem = adapter.getItem(which);
	    if (shareItem != null && shareItem.getLabel() != null) {
		if (shareItem.getLabel().equalsIgnoreCase(ShareTarget.FACEBOOK.toString())) {
		    target = ShareTarget.FACEBOOK;
		    isFound = true;
		}
		else if (shareItem.getLabel().equalsIgnoreCase(ShareTarget.WHATSAPP.toString())) {
		    target = ShareTarget.WHATSAPP;
		    isFound = true;
		}
		else if (shareItem.getLabel().equalsIgnoreCase(ShareTarget.TWITTER.toString())) {
		    target = ShareTarget.TWITTER;
		    isFound = true;
		}
		else if (shareItem.getLabel().equalsIgnoreCase(ShareTarget.EMAIL.toString())) {
		    target = ShareTarget.EMAIL;
		    isFound = true;
		}
		else if (shareItem.getLabel().equalsIgnoreCase(ShareTarget.OTHER.toString())) {
		    target = ShareTarget.OTHER;
		    isFound = true;
		}
	    }
	}
	if (target.equals(ShareTarget.FACEBOOK)) {
	    final String lan = Locale.getDefault().getLanguage();
	    // The banner image follows the device language: "es" and "ca" keep their own image, while
	    // any other language, such as "fr", gets the "en" one.
	    final Uri uri = Uri.parse("https://assets.example/image/utils/banner-facebook-" + (lan.equalsIgnoreCase("es") || lan.equalsIgnoreCase("ca") ? lan : "en") + ".png");
	    final ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(activity.getString(R.string.share_url))).setImageUrl(uri).build();
	    ShareDialog shareDialog = new ShareDialog(activity);
	    shareDialog.show(content);
	}
	else if (target.equals(ShareTarget.WHATSAPP)) {
	    final Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    // Share text and URL are joined by one space, and the intent is bound to the WhatsApp
	    // package.
	    sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + activity.getString(R.string.share_url));
	    sendIntent.setType("text/plain");
	    sendIntent.setPackage("com.whatsapp");
	    activity.startActivity(sendIntent);

	}
	else if (target.equals(ShareTarget.TWITTER)) {
	    try {
		// Both parts are URL-encoded as UTF-8 so that spaces and ampersands in the text cannot
		// break the query; if encoding throws, nothing is launched.
		final String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
		    URLEncoder.encode(activity.getString(R.string.share_twitter_text), "UTF-8"),
		    URLEncoder.encode(activity.getString(R.string.share_url), "UTF-8"));
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
		// Without the Twitter app the intent stays unbound, and any handler of the web URL, such
		// as a browser, opens it.
		if (AppUtils.isPackageInstalled(activity.getApplicationContext(), "com.twitter")) {
		    intent.setPackage("com.twitter");
		}
		activity.startActivityForResult(intent, 0);
	    }
	    catch (final UnsupportedEncodingException ignored) {
	    }
	}
	else if (target.equals(ShareTarget.EMAIL)) {
	    // ACTION_SENDTO with a bare mailto: URI limits the handlers to e-mail apps; the catch
	    // below makes a missing mail app a silent no-op.
	    final Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.setData(Uri.parse("mailto:"));
	    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share_subject));
	    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + activity.getString(R.string.share_url));
	    try {
		activity.startActivity(intent);
	    }
	    catch (android.content.ActivityNotFoundException despatched) {
		/* no e-mail app is installed. */
	    }
	}
	else if (target.equals(ShareTarget.OTHER)) {
	    final String shareBody = activity.getString(R.string.share_subject);
	    final Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.setType("text/plain");
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + activity.getString(R.string.share_url));
	    // The chooser offers every app that accepts plain text and uses the share string as its
	    // title.
	    Intent chooserIntent = Intent.createChooser(sendIntent, activity.getString(R.string.share));
	    activity.startActivity(chooserIntent);
	}
    }

}
