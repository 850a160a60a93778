/*
 * Image view for banners that remembers the drawable passed to setImageDrawable, so that onMeasure
 * can size the view from it.
 */
package com.mobile.bizo.moreapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

class StrechableImageView extends ImageView {
   /**
    * Last drawable given to setImageDrawable; null makes onMeasure fall back to ImageView's own
    * measuring.
    */
   private Drawable drawable;

   public StrechableImageView(Context context) {
      super(context);
   }

   public StrechableImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public StrechableImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void setImageDrawable(Drawable drawable) {
      this.drawable = drawable;
      super.setImageDrawable(drawable);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if(this.drawable != null) {
         // fill the available width and derive the height from the drawable's aspect ratio, stretched by 1.2
         int width = View.MeasureSpec.getSize(widthMeasureSpec);
         // The product stays a float until the cast, so nothing is truncated early. For example,
         // width 864 and a 600 by 200 drawable give 864 × 1.2 × 200 / 600 = 345.6, measured as
         // 345.
         this.setMeasuredDimension(width, (int)(width * 1.2F * this.drawable.getIntrinsicHeight() / this.drawable.getIntrinsicWidth()));
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

   }
}
