/*
 * Edits the email template: a subject and a body kept in preferences under
 * "prefEmailTemplateSubject" and "prefEmailTemplateBody". onCreateView builds the two fields and
 * the chips, and onActivityCreated then fills the fields from the saved values or from string
 * resource defaults. Each chip inserts its placeholder token at the cursor of templateInput. The
 * OK menu action saves both texts and closes the activity.
 */
package app.melnobex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.net.AppPreferences;

import com.dormevo.melnobex.R;
import com.google.android.material.chip.Chip;

public class InputFormFragment extends ReportBaseFragment
		implements CompoundButton.OnCheckedChangeListener {

	public EditText templateInput;
	public EditText subjectInput;
	public EditText bodyInput;
	public AppPreferences prefs;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefs = settings;
		// The default subject is a resource text with "%Create_Month%" put into its format slot;
		// it is used only when no subject is saved.
		String subject = String.format(prefs.context.getString(2131887647), "%Create_Month%");
		this.subjectInput.setText(prefs.preferences.getString("prefEmailTemplateSubject", subject));
		String body = prefs.context.getString(2131887636);
		this.bodyInput.setText(prefs.preferences.getString("prefEmailTemplateBody", body));
		// Puts the cursor after the last character of the subject.
		this.subjectInput.setSelection(subjectInput.getText().length());
		this.subjectInput.requestFocus();
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.setChecked(false);
		// With the cursor at 5, "%Create_Date%" (13 characters) goes in at 5 and the cursor then
		// moves to 18.
		int start = 0;
		// While no templateInput is set, a chip tap inserts nothing.
		if (templateInput != null) {
			start = templateInput.getSelectionStart();
			Editable editable = templateInput.getText();
			String s = "";
			if (buttonView.getId() == R.id.item_user_name) {
				s = "%User_Name%";
			} else if (buttonView.getId() == R.id.item_create_date) {
				s = "%Create_Date%";
			} else if (buttonView.getId() == R.id.item_create_month) {
				s = "%Create_Month%";
			}
			// An id that matches none of the three chips leaves s empty, so nothing is inserted
			// and the cursor stays where it was.
			editable.insert(start, s);
			templateInput.setSelection(start + s.length());
			templateInput.requestFocus();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the menu callbacks below are not called.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_ok_cancel, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.settings_email_template, container, false);
		this.subjectInput = rootView.findViewById(R.id.subjectInput);
		this.bodyInput = rootView.findViewById(R.id.bodyInput);

		// Each field's focus listener gets its own index: 0 for the subject and 1 for the body.
		this.subjectInput.setOnFocusChangeListener(
				new EditFocusListener(this, 0));
		this.bodyInput.setOnFocusChangeListener(
				new EditFocusListener(this, 1));

		Chip itemName = rootView.findViewById(R.id.item_user_name);
		itemName.setOnCheckedChangeListener(this);
		Chip itemCreateDate = rootView.findViewById(R.id.item_create_date);
		itemCreateDate.setOnCheckedChangeListener(this);
		Chip itemCreateMonth = rootView.findViewById(R.id.item_create_month);
		itemCreateMonth.setOnCheckedChangeListener(this);

		return rootView;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_ok) {
			// These are the keys onActivityCreated reads, so the saved texts show the next time
			// the screen opens.
			prefs.saveString("prefEmailTemplateSubject", subjectInput.getText().toString());
			prefs.saveString("prefEmailTemplateBody", bodyInput.getText().toString());
			activity.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
