/*
 * Builds a cleaning-order form in which the user picks a place type, gender, person count, hour
 * count, time and location, then asks for a price and submits an order. The click handlers keep
 * the chosen values in fields, and both network calls read those same fields. A price request and
 * an order request carry the same arguments and differ only in the endpoint and the callback,
 * which lives in app.order. The send button starts disabled, and the place buttons and watched
 * text views disable it again, so a submit always follows a fresh quote. A zero timeInMills marks
 * that no time has been picked, and both calls check it before sending.
 */
package com.fenmevo.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevo.android.ui.login.LoginActivity;

import java.util.Calendar;

import app.order.CleaningListener;
import app.order.CleaningLoadCallback;
import app.order.CleaningOrderCallback;
import app.api.ApiClient;
import app.api.RequestApi;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.GenderDialog;
import app.ui.dialog.TimePickerDialog;

import app.util.DisplayUtils;

import extra.persian.picker.DialogBuilder;
import extra.persian.picker.calendar.PersianCalendar;

@LayoutId(R.layout.activity_cleaning)
public class CleaningActivity extends BaseActivity {


	/**
	 * Its text is shown as picked, while genderValue holds the code that is sent.
	 */
	public TextView genderText;
	public TextView timeText;
	public TextView priceText;
	public TextView locationText;
	public LinearLayout office;
	public LinearLayout home;
	public LinearLayout stairs;
	public EditText description;
	/**
	 * Set to "male" near the end of onCreate, so it is non-null before any request can go out.
	 */
	public String genderValue;
	public Button sendButton;
	/**
	 * One of "residential", "administrative" or "staircase", set by the three place handlers.
	 */
	public String placeType;
	public ImageView officeImage;
	public ImageView homeImage;
	public ImageView stairsImage;
	public ImageView minusHour;
	public ImageView plusHour;
	public TextView numberHour;
	public ImageView minusPerson;
	public ImageView plusPerson;
	public TextView numberPerson;
	public TextView detailText12;
	public TextView detailText22;
	public TextView detailText32;
	public TextView detailText42;
	public TextView detailText52;
	public TextView detailText62;
	public TextView detailText72;
	public TextView detailText82;
	/**
	 * Epoch milliseconds of the picked date and time. It stays 0 until the time picker confirms,
	 * and the requests send it divided by 1000 as seconds.
	 */
	public long timeInMills=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		detailText12 = findViewById(R.id.textView24);
		detailText22 = findViewById(R.id.textView25);
		detailText32 = findViewById(R.id.textView26);
		detailText42 = findViewById(R.id.textView27);
		detailText52 = findViewById(R.id.textView28);
		detailText62 = findViewById(R.id.textView29);
		detailText72 = findViewById(R.id.textView30);
		detailText82 = findViewById(R.id.textView31);

		locationText=findViewById(R.id.location);
		genderText=findViewById(R.id.gender);
		priceText=findViewById(R.id.price);
		timeText=findViewById(R.id.time);
		description=findViewById(R.id.description);
		office=findViewById(R.id.office);
		home=findViewById(R.id.home);
		stairs=findViewById(R.id.stairs);
		officeImage=findViewById(R.id.office_image);
		homeImage=findViewById(R.id.home_image);
		stairsImage=findViewById(R.id.stairs_image);

		// Each place handler highlights its own button, greys the other two and disables send,
		// because the place type is part of the quote.
		office.setOnClickListener(view -> {
			office.setBackgroundResource(R.drawable.thin_black_circle);
			home.setBackgroundResource(R.drawable.thin_grey_circle);
			stairs.setBackgroundResource(R.drawable.thin_grey_circle);
			officeImage.setImageResource(R.drawable.office);
			homeImage.setImageResource(R.drawable.house_deactive);
			stairsImage.setImageResource(R.drawable.staires_deactive);
			placeType="administrative";
			setGenderLocked(false);
			DisplayUtils.setEnabled(sendButton,false);
		});

		stairs.setOnClickListener(view -> {
			stairs.setBackgroundResource(R.drawable.thin_black_circle);
			office.setBackgroundResource(R.drawable.thin_grey_circle);
			home.setBackgroundResource(R.drawable.thin_grey_circle);
			stairsImage.setImageResource(R.drawable.staires);
			officeImage.setImageResource(R.drawable.office_deactive);
			homeImage.setImageResource(R.drawable.house_deactive);
			placeType="staircase";
			// Stairs forces the male choice and locks the gender field. The other place types
			// unlock it but keep whatever gender was last set.
			setGenderLocked(true);
			DisplayUtils.setEnabled(sendButton,false);

		});

		home.setOnClickListener(view -> {
			selectHomeOption();
			DisplayUtils.setEnabled(sendButton,false);
		});

		minusHour=findViewById(R.id.minus_hour);
		plusHour=findViewById(R.id.plus_hour);
		numberHour=findViewById(R.id.hour_count);
		minusPerson=findViewById(R.id.minus_person);
		plusPerson=findViewById(R.id.plus_person);
		numberPerson=findViewById(R.id.person_count);

		plusPerson.setOnClickListener(view -> {
			String persons= DisplayUtils.getText(numberPerson);
			// Integer.valueOf expects the count view to hold a plain integer. There is no upper
			// limit here.
			int number=Integer.valueOf(persons)+1;
			numberPerson.setText(number+"");
		});

		minusPerson.setOnClickListener(view -> {
			String persons=DisplayUtils.getText(numberPerson);
			int number=Integer.valueOf(persons)-1;
			// The lower bound is 1, so pressing minus at 1 leaves the count at 1.
			if(number<1)
				number=1;
			numberPerson.setText(number+"");
		});

		// hours only step through 4, 6, 8 and 10
		plusHour.setOnClickListener(view -> {
			String hours=DisplayUtils.getText(numberHour);
			// Each step adds one and then skips odd values: 4 becomes 5 and then 6, 8 becomes 9
			// and then 10, and 10 becomes 11, which is clamped back to 10.
			int number=Integer.valueOf(hours)+1;
			if(number>10)
				number=10;
			if(number==5)
				number=6;
			if(number==7)
				number=8;
			if(number==9)
				number=10;
			numberHour.setText(number+"");
		});

		minusHour.setOnClickListener(view -> {
			String hours=DisplayUtils.getText(numberHour);
			// The reverse walk: 10 becomes 9 and then 8, 6 becomes 5 and then 4, and 4 becomes 3,
			// which the first check lifts back to 4.
			int number=Integer.valueOf(hours)-1;
			if(number<5)
				number=4;
			if(number==5)
				number=4;
			if(number==7)
				number=6;
			if(number==9)
				number=8;
			numberHour.setText(number+"");

		});

		// Sets the starting place to residential before any listener can fire. It does not touch
		// sendButton, which is only looked up further down.
		selectHomeOption();

		genderText.setOnClickListener(view -> {
			GenderDialog dialog=new GenderDialog(context);
			dialog.isMale(false);
			dialog.message(s -> {

				genderText.setText(s);
				// The first label sends "male" and hides the detail rows, and the second sends
				// "female" and shows them. Any other label sends "not_specified" and also shows
				// them.
				switch (s)
				{
					case "آقا":
						genderValue="male";
						setDetailsVisible(false);
						break;
					case "خانم":
						genderValue="female";
						setDetailsVisible(true);
						break;
					default:
						setDetailsVisible(true);
						genderValue="not_specified";
						break;
				}
			});

			dialog.show();
		});

		sendButton=findViewById(R.id.send_button);
		// The picker's listener gets this activity and can call showTimePickerFor, which then asks
		// for the hour and minute.
		timeText.setOnClickListener(view -> {

			DialogBuilder picker = new DialogBuilder(CleaningActivity.this);
			picker.confirmText = "تایید و انتخاب ساعت";
			picker.buttonText = "لفو";
			picker.buttonTextColor = Color.WHITE;
			picker.maxYear = 1410;
			picker.textColor = Color.GRAY;
			// typeface is reached through the class, so it is static and the font applies to every
			// DialogBuilder instance.
			DialogBuilder.typeface = Typeface.createFromAsset(context.getAssets(),"fonts/IRANSans Numeric.ttf");
			picker.listener = new CleaningListener(CleaningActivity.this);
			picker.show();

		});

		findViewById(R.id.calc_price).setOnClickListener(view -> {

			// Blocks a quote until a time has been picked. The other fields already have values
			// from setup.
			if(timeInMills==0){
				showToast("زمان انتخاب نشده است");
				return;
			}

			showLoading();
            ApiClient.getInstance().getRetrofit()
                    .create(RequestApi.class)
                    .fetchRequestPrice(
                    "Cleaning",placeType,genderValue
                            , parseIntText(numberPerson)
                            ,null,null
                            , parseIntText(numberHour),timeInMills/1000
                            ,getAddressId(), DisplayUtils.getText(description)
                            ,null,null
                            ,null,null
                            ,null,null)
					.enqueue(new CleaningLoadCallback(CleaningActivity.this));

		});

		sendButton.setOnClickListener(view -> {
			if(timeInMills==0){
				showToast("زمان انتخاب نشده است");
				return;
			}
			// Guests are sent to login before any confirmation dialog is built.
			if (preferences.isGuest())
			{
				startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			ActionDialog dialog = new ActionDialog(context);

			ActionDialog.getTitleView(dialog).setText("توجه");
			// The body shows whatever priceText currently holds, which is the last quote.
			String text="هزینه انجام این سفارش "+ DisplayUtils.getText(priceText)+" تومان می باشد، " +
					"در صورت تمایل دکمه بر روی دکمه ثبت کلیک کنید.";
			ActionDialog.getBodyView(dialog).setVisibility(View.VISIBLE);
			ActionDialog.getBodyView(dialog).setText(text);
			ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
			ActionDialog.getMainActionView(dialog).setText("ثبت");
			ActionDialog.getSideActionView(dialog).setVisibility(View.VISIBLE);
			ActionDialog.getSideActionView(dialog).setText("لغو");
			ActionDialog.setSideListener(dialog, Dialog::dismiss);
			// Only the main action sends the order, and it closes the dialog before the loading
			// indicator appears.
			ActionDialog.setMainListener(dialog, dialog12 -> {
				dialog12.dismiss();

				showLoading();
                ApiClient.getInstance().getRetrofit().create(RequestApi.class).
                        createRequest("Cleaning"
                                ,placeType,genderValue
                                , parseIntText(numberPerson)
                                ,null,null
                                , parseIntText(numberHour)
                                ,timeInMills/1000,getAddressId()
                                , DisplayUtils.getText(description)
                                ,null,null,null,null,null,null)
                        .enqueue(new CleaningOrderCallback(CleaningActivity.this));

			});
			// The dialog can't be dismissed with back or an outside tap, so it ends only through
			// one of its two buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		});

		DisplayUtils.setEnabled(sendButton,false);


		if(preferences.isGuest())
			locationText.setText("مکان را انتخاب نمایید");
		else
			locationText.setText(preferences.getAddress());

		locationText.setOnClickListener(view -> {
            Intent intent = new Intent(context, LocationActivity.class);
            startActivityForResult(intent, 23);
        });
		// Sets the default gender without changing genderText, and hides the detail rows to match
		// it.
		genderValue="male";
		setDetailsVisible(false);
		// A change after the quote makes its price stale, so send waits for a new quote.
		DisplayUtils.disableOnTextChanged(sendButton, numberHour, numberPerson, genderText, timeText);
	}

	public final void selectHomeOption(){
		home.setBackgroundResource(R.drawable.thin_black_circle);
		office.setBackgroundResource(R.drawable.thin_grey_circle);
		stairs.setBackgroundResource(R.drawable.thin_grey_circle);
		homeImage.setImageResource(R.drawable.house);
		officeImage.setImageResource(R.drawable.office_deactive);
		stairsImage.setImageResource(R.drawable.staires_deactive);
		placeType="residential";
		setGenderLocked(false);
	}

	/**
	 * Passing true forces the male value and label, hides the details, and removes the drop-down
	 * icon so the field no longer looks like a picker. Passing false only restores clicks and the
	 * icon.
	 */
	public final void setGenderLocked(boolean value) {
		if(value){
			genderValue="male";
			genderText.setText("آقا");
			setDetailsVisible(false);
			genderText.setClickable(false);
			genderText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

		}else{
			genderText.setClickable(true);
			genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down,0,0,0);
		}
	}

	/**
	 * The calendar arrives with a date already set. Only the hour and minute are set here, then
	 * the whole value is read back as timeInMills.
	 */
	public final void showTimePicker(PersianCalendar
									    calendar){
		TimePickerDialog dialog=new TimePickerDialog(context);
		dialog.listener = (hour, minute) -> {
			calendar.set(Calendar.HOUR_OF_DAY,Integer.valueOf(hour));
			calendar.set(Calendar.MINUTE,Integer.valueOf(minute));


			timeInMills=calendar.getTimeInMillis();
			int hours=calendar.get(Calendar.HOUR_OF_DAY);
			int min=calendar.get(Calendar.MINUTE);

			// Pads to two digits, so hour 7 and minute 5 show as "07:05".
			String hourString=hours<10?"0"+hours:String.valueOf(hours);
			String minString=min<10?"0"+min:String.valueOf(min);

			// The month is shown one higher than the stored field, so a stored 0 prints as 1. Day
			// and month are not padded.
			timeText.setText(calendar.year
					+"/"+(calendar.month+1)+"/"
					+calendar.day+" -- "
					+ hourString+":"+minString);

		};
		dialog.show();
	}

	/**
	 * The static accessors below let the listener and callbacks in app.order reach this
	 * activity's state.
	 */
	public static void showTimePickerFor(CleaningActivity activity, PersianCalendar calendar) {
		activity.showTimePicker(calendar);
	}

	public static void hideProgress(CleaningActivity activity) {
		activity.hideLoading();
	}

	public static TextView getPriceText(CleaningActivity activity) {
		return activity.priceText;
	}

	public static Button getSendButton(CleaningActivity activity) {
		return activity.sendButton;
	}

	public static Context getContext(CleaningActivity activity) {
		return activity.context;
	}

	/**
	 * The eight detail rows are shown or hidden together, and no row changes on its own.
	 */
	public final void setDetailsVisible(boolean visible)
	{
		detailText12.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText22.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText32.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText42.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText52.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText62.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText72.setVisibility(visible ?View.VISIBLE:View.GONE);
		detailText82.setVisibility(visible ?View.VISIBLE:View.GONE);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 matches the one used for the location screen, and only result code 13
        // carries a name. For a signed-in user, onResume runs after this and resets the text from
        // the stored address.
        if(requestCode==23 && resultCode==13){
            locationText.setText(data.getStringExtra("name"));
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Guests keep whatever text the location view already holds.
		if(!preferences.isGuest())
			locationText.setText(preferences.getAddress());
	}

	/**
	 * Returns 0 when logged out. Otherwise it returns the stored location id, which both requests
	 * send as the address id.
	 */
	public final int getAddressId() {
		if(preferences.isGuest())
			return 0;
		return preferences.getAddressId();
	}

}
