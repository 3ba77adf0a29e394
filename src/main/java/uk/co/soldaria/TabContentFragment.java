/*
 * Base for tab fragments that inflates the tab layout and passes Back into its children. The child
 * shown in app_content may consume Back first. Otherwise the child back stack is popped only while
 * it holds more than one entry. Returning false leaves Back to the caller.
 */
package uk.co.soldaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

abstract public class TabContentFragment extends ContentFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tab, container, false);
  }

  @Override
  public boolean onBackPressed() {
    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment fragment = childFragmentManager.findFragmentById(R.id.app_content);
    if (fragment instanceof ContentFragment && ((ContentFragment)fragment).onBackPressed()) {
      return true;
    }
    // With one entry left the root stays in place, so Back goes to the caller instead.
    if (childFragmentManager.getBackStackEntryCount() > 1) {
      return childFragmentManager.popBackStackImmediate();
    }
    return false;
  }
}
