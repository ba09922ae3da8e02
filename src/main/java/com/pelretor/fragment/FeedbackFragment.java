/*
 * Binds the four form fields in onCreateView, then routes both the send and the back taps through
 * one shared click listener. sendEmail reads the fields at tap time, so the view must already
 * exist. The recipient is validated first, and only a valid recipient leads to an intent being
 * built.
 */
package com.pelretor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelretor.yantv.R;

/**
 * Feedback form opened from About. Send starts an e-mail chooser with the fields; a "to" that is
 * not an e-mail address shows errEmail and sends nothing.
 */
public class FeedbackFragment extends Fragment {

	private EditText mEditTo, mEditCc, mEditSubject, mEditContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_feedback, container, false);
		mEditTo = (EditText) v.findViewById(R.id.editTextTo);
		mEditCc = (EditText) v.findViewById(R.id.editTextCcBcc);
		mEditSubject = (EditText) v.findViewById(R.id.editTextSubject);
		mEditContent = (EditText) v.findViewById(R.id.editTextContent);
		((ImageView) v.findViewById(R.id.imgSendEmail)).setOnClickListener(myListener);
		((ImageView) v.findViewById(R.id.imv_backof_feedback)).setOnClickListener(myListener);
		return v;
	}

	/**
	 * The listener is chosen by view id; ids other than send and back are ignored.
	 */
	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imv_backof_feedback:
				// Back is delegated to the activity, so it behaves like the back key and returns
				// to About.
				getActivity().onBackPressed();
				break;
			case R.id.imgSendEmail:
				sendEmail();
				break;
			default:
				break;
			}
		}
	};

	private void sendEmail() {
		// Only the recipient is trimmed; cc, subject and body are sent exactly as typed.
		String to = mEditTo.getText().toString().trim();
		// For example, "not an address" fails this match, so the error toast shows and no activity
		// is started.
		if (!Patterns.EMAIL_ADDRESS.matcher(to).matches()) {
			Toast.makeText(getActivity(), R.string.errEmail, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent email = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle e-mail.
		email.setType("message/rfc822");
		// EXTRA_EMAIL and EXTRA_CC take arrays, so each field goes in as a single entry, even when
		// the cc field is empty.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		email.putExtra(Intent.EXTRA_CC, new String[] { mEditCc.getText().toString() });
		email.putExtra(Intent.EXTRA_SUBJECT, mEditSubject.getText().toString());
		email.putExtra(Intent.EXTRA_TEXT, mEditContent.getText().toString());
		// The chooser wraps this intent, and its title comes from the about_feedback string.
		startActivity(Intent.createChooser(email, getResources().getString(R.string.about_feedback)));
	}
}
