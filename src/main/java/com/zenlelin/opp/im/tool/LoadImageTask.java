/*
 * Loads a chat image thumbnail off the main thread and then wires the ImageView to it.
 * doInBackground decodes a bitmap scaled to 160 by 160. onPostExecute, on the main thread, shows
 * it, caches it in ImageCache under the thumbnail path, and makes a tap open DisplayPhotoActivity
 * with the full-size image. When no bitmap is produced and the message failed, it asks Easemob to
 * fetch the message again if the network is up.
 */
package com.zenlelin.opp.im.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenlelin.library.activity.DisplayPhotoActivity;
import com.zenlelin.library.util.NetworkUtil;
import com.zenlelin.opp.im.R;

import java.io.File;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView iv = null;
	String localFullSizePath = null;
	String thumbnailPath = null;
	String remotePath = null;
	EMMessage.ChatType chatType;
	EMMessage message = null;
	Activity activity;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// execute must pass seven arguments in this order: thumbnail path, local full-size path,
		// remote path, chat type, ImageView, Activity, message; a wrong type fails the cast.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		iv = ((ImageView) args[4]);
		activity = ((Activity) args[5]);
		message = ((EMMessage) args[6]);
		File file = new File(thumbnailPath);
		// The thumbnail is preferred; a sent message can fall back to the local full-size file,
		// while a received one without a thumbnail yields null.
		if (file.exists()) {
			return com.easemob.util.ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
		} else if (message.direct == EMMessage.Direct.SEND) {
			return com.easemob.util.ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
		} else {
			return null;

		}
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			iv.setImageBitmap(image);
			ImageCache.getInstance().put(thumbnailPath, image);
			iv.setClickable(true);
			iv.setTag(thumbnailPath);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (thumbnailPath != null) {
						System.err.println("image view on click");
						Intent intent = new Intent(activity, DisplayPhotoActivity.class);
						String[] imagePaths = new String[1];
						Bundle bundle = new Bundle();
						// The viewer gets the local full-size file when it exists, else the remote
						// path.
						File file = new File(localFullSizePath);
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							imagePaths[0] = Uri2Patch.getImageAbsolutePath(activity, uri);
							bundle.putStringArray("imagePaths", imagePaths);
						} else {
							imagePaths[0] = remotePath;
							bundle.putStringArray("imagePaths", imagePaths);
						}

						// A read receipt is sent once, only for received one-to-one messages not
						// yet acked. If sending throws, isAcked stays false, so a later tap tries
						// again.
						if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
							try {
								EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
								message.isAcked = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						bundle.putInt("position", 1);
						bundle.putBoolean("onlyOne", true);
						bundle.putInt("defaultPic", R.drawable.default_image);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.zoomin, R.anim.alpha_outto);
					}
				}
			});
		} else {
			// A null bitmap triggers a fetch only for a failed message while a connection exists,
			// and the fetch runs on its own thread.
			if (message.status == EMMessage.Status.FAIL) {
				if (NetworkUtil.checkConnection(activity)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							EMChatManager.getInstance().asyncFetchMessage(message);

						}
					}).start();
				}
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
