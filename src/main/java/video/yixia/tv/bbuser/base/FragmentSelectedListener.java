package video.yixia.tv.bbuser.base;

/**
 * Implemented by a host activity that lets the fragment shown last take back presses first.
 */
public interface FragmentSelectedListener {

    void setSelectedFragment(BaseFragment baseFragment);
}
