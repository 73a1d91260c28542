/*
 * Wraps the GreedyGame agent to swap game textures for branded ones and to show a floating ad
 * head. init splits each unit path into a bare name and a directory, then starts the agent. When
 * the agent reports a cached campaign or a successful download, updateGraphics decodes each unit
 * from the active theme path and builds a GL texture on the render thread. The Listener receives
 * it under its original path without the extension. updateGraphics also marks the object
 * initialised and applies any pending request to show the head. onPause and onResume hide the head
 * and show it again.
 */
package com.melvevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.greedygame.android.FloatAdLayout;
import com.greedygame.android.GreedyGameAgent;
import com.greedygame.android.IAgentListner;
import com.greedygame.android.exceptions.AgentInitNotCalledException;

import java.util.ArrayList;

public class GGame {
	
	private static final String TAG = "GGame";
	
	private Activity activity ;
	private GreedyGameAgent ggAgent;
	private boolean hasInited = false;
	private String[] units;
	public interface Listener {
		public void updateTexture(String textureName,Texture texture);
		public void onUnitClicked(boolean inside);
	}
	/**
	 * Starts true, so the head appears after the first graphics update unless
	 * setAdHeadVisible(false) is called before then.
	 */
	private boolean showAdHeadAfterInit = true;
	private Listener listener;
	private FloatAdLayout floatAdLayout;
	
	private String adHead;
	private boolean adHeadHasAdd = false;
	private boolean adHeadShown;
	private int adHeadX,adHeadY;
	
	
	
	
	private IAgentListner ggListener = new IAgentListner() {
		
		@Override
		public void onProgress(float value) {
			Gdx.app.log(TAG,"gg onProgress " + value);
		}
		
		@Override
		public void onInit(GreedyGameAgent.OnINIT_EVENT event) {
			Gdx.app.log(TAG,"gg onInit " + event);
			if (event == GreedyGameAgent.OnINIT_EVENT.CAMPAIGN_CACHED) {
				Gdx.app.log(TAG,"gg cached");
				updateGraphics();	
			}
			else if (event == GreedyGameAgent.OnINIT_EVENT.CAMPAIGN_FOUND) {
				Gdx.app.log(TAG,"gg campaign found");
			}
			else {
				Gdx.app.log(TAG,"gg not branded");
			}
		
			
		}
		
		@Override
		public void onDownload(boolean status) {
			
			Gdx.app.log(TAG,"gg onDownload " + status);
			if (status) {
				
				
				updateGraphics();

			}
			
		}

		@Override
		public void unAvailablePermissions(ArrayList<String> permissions) {
			
		}
	};

	public GGame(Activity activity,String adHead,Listener listener) {
		this.activity = activity;
		this.listener = listener;
		this.adHead = adHead;
		ggAgent = new GreedyGameAgent(activity, ggListener);
		
		floatAdLayout = new FloatAdLayout(activity);
		activity.addContentView(floatAdLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
	
	}
	
	private String[] dirs;
	
	public void init(String[] units) {
		this.units = units;
		getDirs();
		ggAgent.init(this.units, GreedyGameAgent.FETCH_TYPE.DOWNLOAD_BY_PATH);
	}
	
	// splits "dir/name" units into the bare file name and its directory prefix
	private void getDirs() {
		// Entries without "/" keep their name and leave dirs[i] null, which updateAsset treats as
		// no prefix. "out/result_coin.png" becomes "result_coin.png" with dir "out/".
		dirs = new String[units.length];
		
		for (int i=0;i<units.length;i++) {
			
			if (units[i].contains("/")) {
				
				String[] piece = units[i].split("/");
				units[i] = piece[piece.length-1];
				
				dirs[i] = "";
				for (int j=0;j<piece.length-1;j++) {
					
					dirs[i] += piece[j] + "/";
				}
				
			
			}
			
			
			
			
		}
	}
	public void setDebug(boolean flag) {
		ggAgent.setDebug(flag);
	}
	
	public void setAdHeadPosition(float x,float y,float gameW,float gameH) {

		// A request for (0,0) does nothing and keeps the previous position.
		if (x == 0 && y == 0) {
			return;
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		
		
		
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int h = displaymetrics.heightPixels;
		int w = displaymetrics.widthPixels;
		
		Gdx.app.log(TAG, "screen size =" + w + " x " + h);
		
		
		// Both coordinates use the width ratio. A 720-pixel-wide screen with gameW 480 gives 1.5,
		// so (75,240) maps to (112,360).
		float sc = w / gameW;
		Gdx.app.log(TAG, "scale =" + sc);
		this.adHeadX = (int) (x * sc);
		this.adHeadY = (int) (y * sc);
		
	}
	
	public void setAdHeadVisible(boolean flag) {
		if (!hasInited) {
			// Before initialisation only the request is stored, for updateGraphics to apply;
			// adHeadShown is left unchanged.
			showAdHeadAfterInit = flag;
		}
		else {
			if (flag) {
				Gdx.app.log(TAG,"showAdhead");
				showAdHead();
			} else {
				hideAdHead();
			}
			adHeadShown = flag;
		}
	}
	
	private void showAdHead() {
		
		if (!adHeadHasAdd) {
			try {
				floatAdLayout.fetchHeadAd(adHead, adHeadX, adHeadY);
			} catch (AgentInitNotCalledException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	private void hideAdHead() {
		floatAdLayout.removeAllHeadAd();
		adHeadHasAdd = false;
		
	}

	protected void updateGraphics() {
		// Every unit is tried; a unit with no file under the active theme path is only logged, and
		// no texture is passed for it.
		for (int i=0;i<units.length;i++) {
			updateAsset(units[i],dirs[i]);
		}
		
		hasInited = true;
		
		if (showAdHeadAfterInit) {
			showAdHeadAfterInit = false;
			setAdHeadVisible(true);
		}
	}

	private void updateAsset(final String unit,final String dir) {
		
		Gdx.app.log(TAG, "updateing asset name : "+unit + " .....");
		String themePath = ggAgent.getActivePath();
		String path = themePath+"/"+unit;
		// decodeFile returns null for a missing or undecodable file, which selects the no-update
		// branch.
		final Bitmap bitmap = BitmapFactory.decodeFile(path);
		
		if (bitmap != null) {
			// GL calls must run on the render thread, so the texture is built in a posted
			// runnable, while decoding ran on the calling thread.
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					// The empty pixmap only sizes the texture. texImage2D then fills it with the
					// bitmap's pixels, and the mip levels are built again from them.
					Pixmap pixmap = new Pixmap(bitmap.getWidth(),bitmap.getHeight(),Pixmap.Format.RGBA8888);
					Texture tex = new Texture(pixmap,null,true);

					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getTextureObjectHandle());
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
					GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

					// After texImage2D the pixels are held by GL, so the bitmap can be recycled.
					bitmap.recycle();               
					pixmap.dispose();
					
					tex.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
					String fileDir = "";
					if (dir != null) {
						fileDir = dir;
					}
					// The key is the directory plus the name without its extension, such as
					// "bgs/intro_bg".
					listener.updateTexture(removeExtension(fileDir+unit), tex);
				}
			});
			
			Gdx.app.log(TAG, unit+".... Done !");
			
		}
		else {
			Gdx.app.log(TAG, unit+".... no update found");
			
		}
		
		
	}
	
	private String removeExtension(final String s) {
	    return  s.substring(0, s.lastIndexOf('.'));
	}
	
	
	public void onResume() {
		if (ggAgent != null) {
			ggAgent.onResume(activity.getClass().getSimpleName());
			// Fetches the head again only if it was visible before the pause; onPause hides it but
			// leaves adHeadShown set.
			if (adHeadShown) showAdHead();
		}
	}

	public void onPause() {
		if (ggAgent != null) {
			ggAgent.onPause(activity.getClass().getSimpleName());
			if (adHeadShown) hideAdHead();
		}
		
	}

	public void onDestroy() {
		
	}

}
