/*
 * Shows the player's profile and achievements in two tabs, and lets them replace the avatar from
 * the camera or gallery, change the password and log out. onCreate binds the views and opens the
 * profile tab, which asks the server for user info. The reply arrives in dispatchEvent as event 20
 * and fills the labels, tier display and achievement list. An avatar change runs from the
 * ChangeAvatarView buttons through onClick to onActivityResult, which uploads JPEG bytes. Event
 * 3003 then passes the returned string to buyAvatar, and event 251 keeps or reverts the preview,
 * with the bm and tmpAvaLink fields carrying state between these steps.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ChangeAvatarView;
import com.pelnodex.tcqpro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

public class ProfileActivity extends BaseActivity {
	/**
	 * Values that showContent switches on; showTab maps the tab views' tags "profile" and
	 * "achievement" to them, and any other tag does nothing.
	 */
	public static final int PROFILE = 0;
	public static final int ACHIEVEMENT = 1;
	
    /**
     * Request codes given to startActivityForResult so that onActivityResult can tell a gallery
     * pick from a camera shot.
     */
    private static int RESULT_LOAD_IMAGE = 1333;
    private static int RESULT_TAKE_NEW = 1337;
    LinearLayout tabProfile, tabAchievement;
    RelativeLayout layoutProfile, view_exp;
    LinearLayout layoutAchivement;
    TextView name, user_id, balance, rank, next_lv, current_lv, user_benefit, text_exp;
    ListView lv;
    ImageView imageView, profile_vips, profile_vips_cur;
    ImageAdapter ia;
    File photo;
    Uri photoUri;
    ChangeAvatarView cav;
    ProgressBar progress_exp;
    /**
     * The last scaled image that was uploaded; kept so that a success reply (event 251) can store
     * it as BemContext.instance.myavatar.
     */
    Bitmap bm;
    
    @Override
    protected void onStart() {
    	super.onStart();
    	KLog.googleAnalytics(this, "Thông tin");
    }
    
    public void showTab(View v) {
    	LinearLayout tab = (LinearLayout) v;
    	if (v.getTag().equals("profile")) {
    		showContent(PROFILE);
    	} else if (v.getTag().equals("achievement")) {
    		showContent(ACHIEVEMENT);
    	}
    }
    
    public void showContent(int type) {
    	switch(type) {
    	// Each switch to this tab re-requests user info (answered as event 20), shows the spinner
    	// until then, builds a fresh ChangeAvatarView through initOptions and adds it to
    	// layoutProfile.
    	case PROFILE:
    		layoutProfile.setVisibility(View.VISIBLE);
    		layoutAchivement.setVisibility(View.GONE);
    		
    		tabProfile.setBackgroundResource(R.drawable.btn_profile_hover);
    		tabAchievement.setBackgroundResource(R.drawable.btn_profile);
    		
    		BemContext.instance.session.requestUserInfo(BemContext.instance.username);
    		
    		showLoadingNow();
    		
    		// Default avatar for anyone not male (gender 1) without an own picture
    		if(BemContext.instance.imgAvatar==null&&BemContext.instance.gender!=1)
    			imageView.setBackgroundResource(R.drawable.ava_mini_girl);
    		// Replaces this default background later, but only when an avatar link exists.
    		setLargeAva();
    		
    		// Must run before addView, because initOptions is what creates cav.
    		initOptions();
    		layoutProfile.addView(cav);
    		
    		// Tapping the profile area closes an open avatar menu; returning false leaves the
    		// layout's normal touch handling in place.
    		layoutProfile.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(cav.isShow()) {
						cav.showOptions(false);
					}
					return false;
				}
			});
    		break;
    	case ACHIEVEMENT:
    		layoutAchivement.setVisibility(View.VISIBLE);
    		layoutProfile.setVisibility(View.GONE);
    		
    		tabAchievement.setBackgroundResource(R.drawable.btn_profile_hover);
    		tabProfile.setBackgroundResource(R.drawable.btn_profile);
    		break;
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_setting);
    	// The spinner stays up until hideLoading runs in dispatchEvent.
    	showLoadingNow();
    	mainLayout = (RelativeLayout) findViewById(R.id.table);
    	addNotification();
    	
    	tabProfile = (LinearLayout) findViewById(R.id.tab_profile);
    	tabAchievement = (LinearLayout) findViewById(R.id.tab_achievement);
    	
    	layoutProfile = (RelativeLayout) findViewById(R.id.profile);
    	layoutAchivement = (LinearLayout) findViewById(R.id.achivement);
    	view_exp = (RelativeLayout) findViewById(R.id.view_exp);
    	progress_exp = (ProgressBar) findViewById(R.id.progress_exp);
    	profile_vips = (ImageView) findViewById(R.id.profile_vips);
    	profile_vips_cur = (ImageView) findViewById(R.id.profile_vips_cur);
    	imageView = (ImageView) findViewById(R.id.profile_avatar);
    	text_exp = (TextView) findViewById(R.id.text_exp);
    	next_lv = (TextView) findViewById(R.id.next_lv);
    	current_lv = (TextView) findViewById(R.id.current_lv);
        user_benefit = (TextView) findViewById(R.id.user_benefit);
    	
    	name = (TextView) findViewById(R.id.profile_username);
		user_id = (TextView) findViewById(R.id.profile_user_id);
		balance = (TextView) findViewById(R.id.profile_balance);
		rank = (TextView) findViewById(R.id.profile_rank);
		lv = (ListView) findViewById(R.id.profile_achievement);
		// The adapter is created once here; event 20 swaps its vData and attaches it to the list.
		ia = new ImageAdapter(getApplicationContext());
		
		// Runs last because showContent uses every view bound above.
		showContent(PROFILE);
    }
    
    /**
     * Loads the large avatar off the UI thread and hands the Drawable back through a Handler
     * created on the calling thread, so the view update in handleMessage runs there. The thread is
     * started only when BemContext.instance.imgAvatar is non-null, and nothing is posted when
     * getAvatar returns null.
     */
    private void setLargeAva(){
    	final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Drawable d = (Drawable) msg.obj;
				imageView.setBackgroundDrawable(d);
			}
		};
		
		Thread thread = new Thread() {
			public void run() {
				// The same pixel size derived from 85dp is used for both width and height.
				int wh = (int) Util.convertDpToPixel(85, getBaseContext());
				Drawable d = Util.getAvatar(BemContext.instance.imgAvatar, wh, wh);
				if(d!=null) {
					Message msg = handler.obtainMessage(1, d);
					handler.sendMessage(msg);
				}
			};
		};
		
		if(BemContext.instance.imgAvatar!=null)
			thread.start();
    }
    
	@Override
	protected void init() {
	}

	@Override
	protected void receiveData() {
	}
	
    /**
     * fixImage and changeAvatar both open the avatar menu; the chosen option is handled in
     * onClick.
     */
    public void fixImage(View v) {
    	cav.showOptions(true);
    }
    
    
    
    /**
     * Facebook and guest accounts get a toast and stay on this screen; any other account opens
     * ChangePassActivity and this screen is finished.
     */
    public void changePass(View v) {
    	try {
    		if(Util.isFacebookAccount(BemContext.instance.username)) {
    			Toast.makeText(ProfileActivity.this, "Tài khoản Facebook không thể đổi được mật khẩu.", 3000).show();
    		} else if(Util.isGuestAccount(BemContext.instance.username)) {
    			Toast.makeText(ProfileActivity.this, "Tài khoản khách không thể đổi được mật khẩu.", 3000).show();
    		} else {
    			Intent intent = new Intent(this, ChangePassActivity.class);
    			startActivity(intent);
    			finish();
    		}
    	} catch(Exception e) { }
    }
    
    public void changeAvatar(View v) {
    	cav.showOptions(true);
    }
    
    /**
     * The server's answer (event 301) takes the user to the login screen.
     */
    public void logout(View v) {
    	showLoadingNow();
    	logout();
    }
    
    /**
     * Ids set at runtime on the two menu buttons so that onClick's switch can tell them apart.
     */
    public final int OPTION_TAKENEW = 1100;
    public final int OPTION_FROMPHONE = 1101;
    public final int OPTION_SHOP = 1102;
    public Button option_takenew, option_fromphone;
    
    /**
     * Points the menu buttons at this activity's onClick; showContent calls it before cav is added
     * to the layout.
     */
    public void initOptions() {
    	cav = new ChangeAvatarView(getBaseContext());
    	option_takenew = cav.menu_takenew;
    	option_takenew.setId(OPTION_TAKENEW);
    	option_takenew.setOnClickListener(this);
    	
    	option_fromphone = cav.menu_fromphone;
    	option_fromphone.setId(OPTION_FROMPHONE);
    	option_fromphone.setOnClickListener(this);
    }
    
	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Both options close the menu first, then start an external activity whose result returns
		// to onActivityResult under the matching request code.
		case OPTION_TAKENEW:
			cav.showOptions(false);
			
			// With no output Uri, the camera app returns a small bitmap in the "data" extra, which
			// the RESULT_TAKE_NEW branch reads.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, RESULT_TAKE_NEW);
			break;
		case OPTION_FROMPHONE:
			cav.showOptions(false);
			
			// Returns a content Uri that the RESULT_LOAD_IMAGE branch resolves to a file path.
			Intent upload = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(upload, RESULT_LOAD_IMAGE);
			break;
		}
	}
	
	/**
	 * Creates the hidden ".temp" directory under external storage if it is missing, then a
	 * uniquely named file in it with the given prefix and suffix.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception
    {
        File tempDir = Environment.getExternalStorageDirectory();
        tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
        if(!tempDir.exists())
        {
            tempDir.mkdir();
        }
        return File.createTempFile(part, ext, tempDir);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		
		// Cancelled or empty results skip the upload, and the spinner is shown only when there is
		// something to process.
		if(resultCode == RESULT_OK && data != null) {
			showLoadingNow();
			
			if (requestCode == RESULT_LOAD_IMAGE) {
				Uri selectedImage = data.getData();
				// Asks MediaStore for the DATA column, the picked image's file path, so it can be
				// decoded from disk with sampling.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
	 
				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();
	 
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				
				// Decoded down toward 500x500; a null result hides the spinner and uploads
				// nothing.
				bm = decodeSampledBitmapFromFile(picturePath, 500, 500);
				
				if (bm != null) {
					// Both branches upload the same way: full-quality JPEG bytes go to the server,
					// and the local bitmap stays as a preview until event 251 keeps or reverts it.
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
					byte[] imageBytes = os.toByteArray();
					BemContext.instance.session.sendImage(imageBytes);
					imageView.setImageBitmap(bm);
				} else {
					hideLoading();
				}
			} else if (requestCode == RESULT_TAKE_NEW) {
				Bitmap tmp =(Bitmap) data.getExtras().get("data");
				if(tmp!=null) {
					int w = tmp.getWidth();
					int h = tmp.getHeight();
					
					// Scale down to fit within 500x500, keeping the aspect ratio
					if(w>500) {
						// Example: a 640x480 shot gives h = 480*500/640 = 375 and w = 500, and the
						// height check then leaves it alone; a 480x640 shot skips this step and
						// becomes 375x500. Integer division truncates.
						h = (h*500)/w;
						w = 500;
					}
					
					if(h>500) {
						w = (w*500)/h;
						h = 500;
					}
					
					bm = Bitmap.createScaledBitmap(tmp, w, h, true);
					
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
					byte[] imageBytes = os.toByteArray();
					BemContext.instance.session.sendImage(imageBytes);
					imageView.setImageBitmap(bm);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
    
    /**
     * Decodes in two passes: bounds only, then pixels with an inSampleSize taken from the height
     * ratio, replaced by the width ratio if the width would still exceed the request. RGB_565 uses
     * two bytes per pixel instead of four. Example, 3000x2000 at 500x500: 2000/500 gives 4, 3000/4
     * = 750 is still above 500, so the sample becomes round(3000/500) = 6.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int requestWidth, int requestHeight) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();

	    // Read only the image bounds first
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);
	    int height = options.outHeight;
	    int width = options.outWidth;

	    // Set config
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    
	    // Sample value
	    int inSampleSize = 1;
	    // Images at or below the requested size keep inSampleSize 1 and decode at full size.
	    if (height > requestHeight) {
	        inSampleSize = Math.round((float) height / (float) requestHeight);
	    }
	    int expectedWidth = width / inSampleSize;
	    if (expectedWidth > requestWidth) {
	        inSampleSize = Math.round((float) width / (float) requestWidth);
	    }
	    
	    // Set inSampleSize
	    options.inSampleSize = inSampleSize;

	    // Decode bitmap with size
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path, options);
    }

	@Override
	public void dispatchEvent(KEvent event) {
		// BaseActivity handles the event first, then this screen handles its own cases.
		super.dispatchEvent(event);
		System.out.println("dispath Profile");
		switch(event.getType()) {
		case 20:
			System.out.println("dispath Profile User info");
			hideLoading();
			// Event 20 carries the User as its first argument; getVipMessage runs before any label
			// is set and throws if the experience string is not a number.
			User user = (User) event.getArgs()[0];
			int ownerLevel = user.getGod();
			String ownerBenefit = user.getGuildName();
			String ownerExp = user.getExperience();
			String myRank = user.getRank();
			getVipMessage(ownerLevel, ownerExp, ownerBenefit);
			
			name.setText("Tên : "+user.screen_name);
			user_id.setText("ID : "+user.getUsername());
			balance.setText(Util.formatCurrencyNotRoundUp(user.getBalance())+"Xu");
			rank.setText("Xếp hạng : " +myRank);
			// Removes the Olympia, Caro and TLMB entries in place, and i-- re-checks the index a
			// removed entry vacated. Example [Caro, TLMB, X]: Caro is removed, TLMB shifts to
			// index 0 and is removed on the re-check, and X stays.
			for(int i=0;i<user.vLevel.size();i++){
				if(user.vLevel.get(i).getGame().equals("Olympia")||user.vLevel.get(i).getGame().equals("Caro")||user.vLevel.get(i).getGame().equals("TLMB")){
					user.vLevel.remove(i);
					i--;
				}
			}
			ia.vData = user.vLevel;
			lv.setAdapter(ia);
			break;
		case 251:
			// Event 251 answers the avatar change. Its first string is shown as a popup, and an
			// int flag of 1 accepts the link saved by event 3003, reloads the large avatar and
			// keeps bm as myavatar; any other flag puts the previous avatar back over the preview.
			hideLoading();
			CommonVectorValue rp = (CommonVectorValue) event.getObject();
			Vector vStr = rp.getLstStringValue();
			Vector vInt = rp.getLstIntValue();
			
			showPopupMessage((String) vStr.elementAt(0));
			
			if(((Long) vInt.elementAt(0)).intValue()==1) {
				BemContext.instance.imgAvatar = tmpAvaLink;
				setLargeAva();
				BemContext.instance.myavatar = new BitmapDrawable(getResources(), bm);
			} else {
				imageView.setImageDrawable(BemContext.instance.myavatar);
			}
			break;
			case 301:
				KLog.log("dang xuat");
				hideLoading();
				Intent temp = new Intent(ProfileActivity.this, LoginActivity.class);
				// When BemConfig.FB_ID is set, the active Facebook session's token is cleared and
				// the session reset; reconnect is turned off and login starts in a cleared task
				// (CLEAR_TASK only on Honeycomb and later), so Back does not return here.
				if(!BemConfig.FB_ID.equals("")){
					Session session = Session.getActiveSession();
					if(session != null)
						session.closeAndClearTokenInformation();
					
					Session.setActiveSession(null);
				}
				BemContext.instance.reconnect = false;
				finish();
				temp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                	temp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
			startActivity(temp);
			finish();
			break;
			case 3003:
				// Event 3003 brings back a string for the uploaded image; it goes to buyAvatar and
				// is kept in tmpAvaLink for the later 251 reply.
				CommonString cStr = (CommonString)event.getObject();
				BemContext.instance.session.buyAvatar(0, cStr.getValue());
				tmpAvaLink = cStr.getValue();
			break;
		}
	}
	String tmpAvaLink;
	/**
	 * Sets the benefit text, then the tier badges and experience bar by level: 0 is the base tier
	 * aiming at silver, 3 is silver aiming at gold, 2 is gold aiming at diamond, and 1 is diamond
	 * with a full bar. ownerExp is parsed as the bar percentage before the switch, so it must be
	 * numeric for every level; unknown levels change only the benefit text.
	 */
	public void getVipMessage(int ownerLevel, String ownerExp, String ownerBenefit){
		 user_benefit.setText("Quyền lợi: "+ownerBenefit);
	     int percent = Integer.parseInt(ownerExp);
	    	
	     switch(ownerLevel)
	     {
	           case 0:
	        	   profile_vips_cur.setVisibility(View.GONE);
	        	   view_exp.setVisibility(View.VISIBLE);
	        	   profile_vips.setVisibility(View.VISIBLE);
	        	   profile_vips.setBackgroundResource(R.drawable.silver);;
	        	   progress_exp.setProgress(percent);
	        	   text_exp.setText("Exp " + percent + "%");
	        	   current_lv.setText("Hạng hiện tại: Hạng Thường");
	        	   next_lv.setText("Hạng tiếp theo: Hạng Bạc");
	        	   break;
	           case 1:
	        	   profile_vips_cur.setVisibility(View.VISIBLE);
	        	   profile_vips.setVisibility(View.GONE);
	        	   progress_exp.setProgress(100);
	        	   text_exp.setText("Exp 100%");
	        	   current_lv.setText("Hạng Kim cương (Hạng cao nhất)");
	        	   next_lv.setText("________");
	        	   profile_vips_cur.setBackgroundResource(R.drawable.diamond);
	          	   break;
	           case 2:
	        	   profile_vips_cur.setVisibility(View.VISIBLE);
	        	   view_exp.setVisibility(View.VISIBLE);
	        	   profile_vips.setVisibility(View.VISIBLE);
	       		   profile_vips_cur.setBackgroundResource(R.drawable.gold);
	    		   profile_vips.setBackgroundResource(R.drawable.diamond);
	        	   progress_exp.setProgress(percent);
	        	   text_exp.setText("Exp "+percent+"%");
	        	   current_lv.setText("Hạng hiện tại: Hạng Vàng");
	        	   next_lv.setText("Hạng tiếp theo: Hạng Kim cương");
	          	   break;
	           case 3:
	        	   profile_vips_cur.setVisibility(View.VISIBLE);
	    		   view_exp.setVisibility(View.VISIBLE);
	        	   profile_vips.setVisibility(View.VISIBLE);
	           	   profile_vips_cur.setBackgroundResource(R.drawable.silver);
	           	   profile_vips.setBackgroundResource(R.drawable.gold);
	           	   progress_exp.setProgress(percent);
	           	   text_exp.setText("Exp "+percent+"%");
	        	   current_lv.setText("Hạng hiện tại: Hạng Bạc");
	        	   next_lv.setText("Hạng tiếp theo: Hạng Vàng");
	           	   break;
	           default:
	        	   break;
	     }
	}
	
}
