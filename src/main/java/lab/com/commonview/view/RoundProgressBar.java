package lab.com.commonview.view;

import android.view.View;

public class RoundProgressBar extends View {
}
