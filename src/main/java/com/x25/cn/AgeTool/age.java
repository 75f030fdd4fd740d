/*
 * Computes a person's age from the date picked in a DatePicker and shows it as HTML in a TextView,
 * together with the same span in months, weeks, days, hours, minutes and seconds. onCreate
 * attaches a click handler to the button, and that handler does all of the date math on every
 * click. onCreate also places an ad view at the bottom centre of the screen, and onDestroy closes
 * it. The options menu and the back key both go through quit(), which asks for confirmation before
 * finishing the activity.
 */
package com.x25.cn.AgeTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooboo.adlib_android.ImpressionAdView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class age extends Activity {
	/**
	 * Holds the activity itself; the About menu handler uses it to reach resources.
	 */
	public Context context=this;
	/**
	 * Today's date, read again at every click.
	 */
	public static Calendar now = Calendar.getInstance();
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        Button go=(Button)findViewById(R.id.go);
        // The picker is read inside the handler, so each click uses the current selection.
        go.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				DatePicker birthday=(DatePicker)findViewById(R.id.birthday);
				int yy=birthday.getYear();
				int mm=birthday.getMonth()+1;//mm from 0 to 11,so just add 1!
				int dd=birthday.getDayOfMonth();
				
				// Refreshed on each click so the result uses today's date rather than the time the
				// class was loaded.
				now=Calendar.getInstance();
				int gyear=now.get(Calendar.YEAR);
				int gdate=now.get(Calendar.DAY_OF_MONTH);
				int gmonth=now.get(Calendar.MONTH)+1;//mm from 0 to 11,so just add 1!
				String str="";
				
				int age = 0;
				long uTime=0;long nTime=0;
				
				// Unix timestamp.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Both dates are parsed as local midnight in milliseconds; on a ParseException
					// the trace is printed and the value stays 0.
					uTime = sdf.parse(yy+"-"+mm+"-"+dd).getTime(); //Unix date when you were born.
					nTime = sdf.parse(gyear+"-"+gmonth+"-"+gdate).getTime();//Unix now date.
				} catch (ParseException e) {
					e.printStackTrace();}
				// Overwritten with the current instant, so the week and day spans below run from
				// the birth midnight up to this moment.
				nTime = System.currentTimeMillis();
				
				// Age.
				if(gyear<2000)gyear+=1900;
				// Year difference, minus one if this year's birthday is still ahead. For example,
				// born 1990-08-15 and today 2024-03-10 gives 34, and mm 8 > 3 makes it 33; born
				// 1990-03-15 gives the same month with 15 > 10, so also 33.
				age=gyear-yy;
				if(mm==gmonth&&dd>gdate){
					age-=1;
				}
				if(mm>gmonth)age-=1;
				// Any picked date after today makes this negative (a date next year gives -1), so
				// a different message is shown and no spans are computed.
				if(age<0){
					str=str+"\u4f60\u8fd8\u5728\u5a18\u80ce\u91cc\u54ea\uff01<br />";
				}else{
					str = str+"\u4f60\u5df2\u7ecf\u6ee1\u4e86 "+age+" \u5468\u5c81\u4e86<br />";
					
					// Remain days to next birthday.
					int remainday=0;
					if(mm==12)remainday=31-dd;
					if(mm==11)remainday=61-dd;
					if(mm==10)remainday=92-dd;
					if(mm==9)remainday=122-dd;
					if(mm==8)remainday=153-dd;
					if(mm==7)remainday=184-dd;
					if(mm==6)remainday=214-dd;
					if(mm==5)remainday=245-dd;
					if(mm==4)remainday=275-dd;
					if(mm==3)remainday=306-dd;
					if(mm==2){
						remainday=334-dd;
						if(leapyear(yy)==true)remainday++;
					}
					if(mm==1){
						remainday=365-dd;
						if(leapyear(yy)==true)remainday++;
					}
					
					// Days in the year up to the end of the current month.
					int day = 0;
    				if(gmonth==2){
    					day=59;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==3){
    					day=90;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==4){
    					day=120;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==5){
    					day=151;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==6){
    					day=181;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==7){
    					day=212;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==8){
    					day=243;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==9){
    					day=273;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==10){
    					day=304;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==11){
    					day=334;
    					if(leapyear(gyear)==true)day++;
    				}
    				if(gmonth==12){
    					day=365;
    					if(leapyear(gyear)==true)day++;
    				}
					
					// Months.
					int month=age*12;
					// Plus the whole months since the last birthday, e.g. born 1990-08-15, today
					// 2024-03-10: 33*12 + 6 = 402.
					month=month+(12+gmonth-mm-(dd>gdate?1:0))%12;
					
					// week.					
					int week = Math.round((nTime-uTime)/(60*60*1000*24*7));
					
					// Days.
					day=(int)((nTime-uTime)/(60*60*1000*24));
					
					// Hours.
					int hour=day*24;
					
					// Mins.
					int min=hour*60;
					
					// Seconds.
					long sec=min*60L;
					
    				// The spans are joined into one HTML string, and the <br /> tags split it into
    				// lines when Html.fromHtml renders it.
    				str=str+"\u6216  "+month+" \u6708\u9f84\uff0c";
    				str=str+"\u6216  "+week+" \u5468\u9f84\uff0c";
    				str=str+"\u6216  "+day+" \u65e5\u9f84<br />";
    				str=str+"\u6216  "+hour+" \u65f6\u9f84\uff0c";
    				str=str+"\u6216  "+min+" \u5206\u9f84\uff0c";
    				// The seconds value is a long because min*60L widens before multiplying; about
    				// 25,000 days (68 years) is 2,160,000,000 seconds, past int's 2,147,483,647.
    				str=str+"\u6216  "+sec+" \u79d2\u9f84.";
				}
				
				TextView result=(TextView)findViewById(R.id.result);
				result.setText(Html.fromHtml(str));
			}
        });

		// Get the real display size.

		LinearLayout adlayout = (LinearLayout) findViewById(R.id.adlayout);
		// The ad is 320x48 density-independent units scaled to pixels and centred horizontally at
		// the bottom. For example, at density 1.5 on a 480x800 screen it is 480x72, with
		// x=(480-480)>>1=0 and y=800-72=728.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double density = dm.density;
		// Calculate the x,y,width and height for the ad view.
		int w = 320;
		int h = 48;
		w = (int) (w * density);
		h = (int) (h * density);
		int x = (dm.widthPixels - w) >> 1;
		int y = dm.heightPixels - h;
		// Show the Ad.
		ImpressionAdView.show(age.this, adlayout, x, y,
				-1, false, 30);
	}
    
    /**
     * Gregorian rule: 2024 and 2000 are leap years, and 1900 is not.
     */
    private boolean leapyear(int year){
		// Calaulate if this year leap or not.
		if((year%4==0&&year%100!=0)||year%400==0){
			return true;
		}else{
			return false;
		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The three items go into group 0 with ids from Menu.FIRST upward, which
		// onOptionsItemSelected matches.
		menu.add(0, MENU_UPDATE, 0, R.string.update).setIcon(R.drawable.update);
		menu.add(0, MENU_ABOUT, 0, R.string.about).setIcon(R.drawable.about);
		menu.add(0, MENU_QUIT, 0, R.string.quit).setIcon(R.drawable.quit);
		return true;
	}
	
	protected static final int MENU_UPDATE = Menu.FIRST;
	protected static final int MENU_ABOUT = Menu.FIRST + 1;
	protected static final int MENU_QUIT = Menu.FIRST + 2;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_UPDATE:
			// Opens a web page in whatever app handles ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.agetool.example"));
			startActivity(intent);
			break;
		case MENU_ABOUT:
			String about = context.getResources().getString(R.string.app_about);
			try {
				// The About text is the app_about string followed by the raw resource decoded as
				// GBK. On an IOException only the string part is shown.
				InputStream inputStream=context.getResources().openRawResource(R.raw.about);
				byte[] reader = new byte[inputStream.available()];
				while(inputStream.read(reader)!=-1){}
				inputStream.close();
				about+=(new String(reader,"GBK"));
			} catch (IOException e) {}
			// The text is rendered as HTML, and the single button just dismisses the dialog.
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(Html.fromHtml(about))
					.setPositiveButton(R.string.back,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,int i) {}}).show();
			break;
		case MENU_QUIT:
			quit();
			break;
		}
		// Returns true for every item, including unknown ids.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the confirmation instead of closing the activity directly. The method returns
		// false for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
		}
		return false;
	}
	
	/**
	 * Confirm finishes the activity, and cancel only closes the dialog.
	 */
	private void quit() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.quit)
				.setMessage(R.string.quit_confirm)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								age.this.finish();}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {}}).show();
	}
	
	
	/**
	 * Releases the ad shown in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Close the ad.
		ImpressionAdView.close();
	}
}
