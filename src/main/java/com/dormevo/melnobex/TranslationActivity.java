/*
 * Shows the translation languages with their credited contributors, plus contact buttons. onCreate
 * pads the root view for window insets and fills a MultiTypeAdapter with hard-coded Translation
 * entries. It also wires two buttons to onClick: one opens the translation project page in a
 * browser, and the other starts an email to the support address with the app name in the subject.
 * The translate button is hidden right after setup, and the email button ends up showing the
 * translate label above the email label.
 */
package com.dormevo.melnobex;

import insets.WindowInsetsListener;

import androidx.core.view.ViewCompat;

import app.shift.ui.MultiTypeAdapter;

import app.base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.base.bean.Translation;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Both buttons share this activity as their listener, and onClick tells them apart by reference.
 */
public class TranslationActivity extends BaseActivity implements View.OnClickListener {

    public Button translateButton;
    public Button emailButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupScreen(R.layout.screen_translation, savedInstanceState);
        setTitle(R.string.titleTranslation);

        View myRootView = findViewById(R.id.rootView);
        ViewCompat.setOnApplyWindowInsetsListener(myRootView, new WindowInsetsListener(8));

        // Contributors.
        List<Translation> list = new ArrayList<>();
        // Each entry pairs a language label with its contributor text; the newline inside the
        // Portuguese label splits it over two lines in the list.
        list.add(new Translation("Deutsch", "Karl"));
        list.add(new Translation("Español", "Pablo Mendez"));
        list.add(new Translation("Dansk", "Jens Holm"));
        list.add(new Translation("Nederlands", "Pieter Vos, Daan Smit"));
        list.add(new Translation("Italiano", "Giorgio"));
        list.add(new Translation("Portuguese \n(Brazilian)", "Lucas Silva, \nRafael Costa"));
        list.add(new Translation("Français", "Pierre Durand, Luc-Henri"));
        list.add(new Translation("Bosanski", "Amra Hodzic"));
        list.add(new Translation("Norsk", "Ole Nordby"));
        list.add(new Translation("Русский", "Ivan Petrov"));
        list.add(new Translation("Svenska", "Erik Lund"));
        list.add(new Translation("Magyar", "Erik Lund"));

        RecyclerView contributionView = findViewById(R.id.contributionView);
        // The list is built once here and never changes size, which fits setHasFixedSize.
        contributionView.setHasFixedSize(true);
        contributionView.setLayoutManager(new LinearLayoutManager(this));
        contributionView.setAdapter(new MultiTypeAdapter(this, list, 0));

        translateButton = findViewById(R.id.btnTranslate);
        translateButton.setOnClickListener(this);
        emailButton = findViewById(R.id.btnAvailable);
        emailButton.setOnClickListener(this);
        // Each label joins two resource strings with a newline, so the button shows them on two
        // lines.
        translateButton.setText(getString(R.string.btnTranslate) + "\n" + getString(R.string.label_recommend));
        emailButton.setText(getString(R.string.lblAvailable) + "\n" + getString(R.string.btnEmail));
        translateButton.setVisibility(View.GONE);
        // This replaces the text set two lines above, so the email button shows the translate
        // label over the email label.
        emailButton.setText(getString(R.string.btnTranslate) + "\n" +getString(R.string.btnEmail));
    }

    @Override
    public void onClick(final View v) {
        // Buttons are matched by identity against the fields assigned in onCreate.
        if (v == translateButton) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://translation.example/collaboration/project?id=PROJECT_ID"));
            startActivity(i);
        } else if (v == emailButton) {
            // The body is left empty. The support address is the only recipient, and the subject
            // is the app name, a dash and the translate label, so with an app name A and a label B
            // it reads "A - B".
            String[] recipients = new String[] { getString(R.string.supportEmail) };
            String appName = getString(R.string.app_full_name);
            String subject = appName + " - " + getString(R.string.btnTranslate);
            AppUtils.sendEmail(this, recipients, subject, "");
        }
    }

}
