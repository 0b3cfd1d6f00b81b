/*
 * Builds the about screen's view. It inflates the layout, writes the installed version name into
 * the version text, makes links in the explanation text clickable, and passes clicks on the
 * changelog button to a ChangelogClickListener that receives this fragment.
 */
package com.altanex.droidbox.app;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/** AboutFragment shows info about application: version, explanation text and changelog button. */
public class AboutFragment extends Fragment {
  private TextView versionText;
  private TextView explanationText;
  private Button changelogButton;

  /** {@inheritDoc} */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_about, container, false);
    versionText = (TextView) v.findViewById(R.id.version_text);
    explanationText = (TextView) v.findViewById(R.id.explanation_text);
    changelogButton = (Button) v.findViewById(R.id.changelog_button);

    try {
      // Flags 0 asks for no extra package details, since only versionName is read. For version 2.1
      // the text becomes the prefix, a space, then 2.1.
      PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
          0);
      versionText.setText(getString(R.string.version_text_prefix) + " " + pinfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      // Reached when the package manager cannot find this app's own package, in which case the
      // version is shown as unknown.
      versionText.setText(getString(R.string.version_text_unknown));
    }
    explanationText.setMovementMethod(LinkMovementMethod.getInstance());
    changelogButton.setOnClickListener(new ChangelogClickListener(this));
    return v;
  }
}
