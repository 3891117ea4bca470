/*
 * Binds the four view fields of a PetSelectAdapter.ViewHolder to children of an item view, and
 * clears them again later. The constructor looks up each child by id and casts it to the field's
 * type, and unbind() nulls the same four fields. Only one unbind() per binding is allowed, because
 * a second call finds target already null and throws.
 */
package tv.yixia.bbgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;

public class PetSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PetSelectAdapter.ViewHolder target;

  @UiThread
  public PetSelectAdapter$ViewHolder_ViewBinding(PetSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw if an id is missing or has another view type, so the
    // row layout must contain all four ids.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_cover_imageView, "field 'mCoverImageView'", ImageView.class);
    target.mPetNameTextView = Utils.findRequiredViewAsType(source, R.id.id_pet_name_textView, "field 'mPetNameTextView'", TextView.class);
    target.mLevelTextView = Utils.findRequiredViewAsType(source, R.id.id_level_textView, "field 'mLevelTextView'", TextView.class);
    target.mAddPropImageView = Utils.findRequiredViewAsType(source, R.id.id_add_props_imageView, "field 'mAddPropImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind() fail the null check
    // above.
    this.target = null;

    target.mCoverImageView = null;
    target.mPetNameTextView = null;
    target.mLevelTextView = null;
    target.mAddPropImageView = null;
  }
}
