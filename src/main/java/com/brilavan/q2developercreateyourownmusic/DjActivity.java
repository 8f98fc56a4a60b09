/*
 * Shows the full-screen Dj layout. Its Records button starts RecordsActivity with activityName in
 * the Intent and then finishes this screen. Because activityName is read only at click time, a
 * subclass can change it in its constructor, before onCreate runs.
 */
package com.brilavan.q2developercreateyourownmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Dj screen. Its Records button opens RecordsActivity, which comes back here by the name passed
 * as "activityName".
 */
public class DjActivity extends Activity {
	Button btnRecords;
	/**
	 * Passed to RecordsActivity as "activityName"; it must stay "Dj" (PadsActivity sets "Pads").
	 */
	String activityName = "Dj";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws,
		// so this has to stay ahead of that call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dj);
		
		// The layout must hold a view with id btnRecords; if it does not, findViewById gives null
		// and the next line throws.
		btnRecords = findViewById(R.id.btnRecords);
		
		btnRecords.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RecordsActivity starts this screen again when it returns, as it does Main.
				Intent i = new Intent(DjActivity.this, RecordsActivity.class);
				i.putExtra("activityName", activityName);
				startActivity(i);
				// Finishing leaves no copy of this screen on the stack. Records starts a new one
				// on return instead.
				finish();
			}
		});
	}
}
