package com.altanex.droidbox.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Error page showing an error code with retry and buy buttons
 */
public class PirateErrorFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_pirate,
				container, false);
		// Defaults to 0 when no "ec" argument is given.
		int errorCode = getArguments().getInt("ec", 0);
		TextView codeText = (TextView) rootView
				.findViewById(R.id.pirate_error_code);
		codeText.setText(String.valueOf(errorCode));
		Button retryButton = (Button) rootView
				.findViewById(R.id.pirate_retry_button);
		if (errorCode != 291) { // retry is only allowed for this error code
			retryButton.setEnabled(false);
		}
		// The listener gets the code view so a retry can show the new code in place.
		retryButton.setOnClickListener(new RetryClickListener(this,
				codeText));
		Button buyButton = (Button) rootView
				.findViewById(R.id.pirate_buy_button);
		buyButton.setOnClickListener(new BuyClickListener(this));
		return rootView;
	}
}
