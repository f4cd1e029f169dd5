/*
 * A draggable, scalable and rotatable overlay built on a FrameLayout. A subclass supplies the main
 * content view, and this class surrounds it with a border and four 30dp corner handles: scale at
 * bottom-right, delete at top-right, opacity at bottom-left and edit at top-left. One touch
 * listener is attached to the overlay and to the scale handle and tells them apart by tag. On the
 * overlay it moves the view with setX and setY. On the scale handle it changes width and height by
 * equal steps and turns the view toward the finger. Clicks on delete, opacity and edit go to
 * separate listener classes given this view, and subclasses can react through onResized and
 * onTransformed.
 */
package app.ads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsano.app.R;

public abstract class EditableOverlayView extends FrameLayout
{
    public View.OnTouchListener touchListener = new OnTouchListener()
    {

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
	    float x, y, rDegree;
	    double angleA, angleB, scaleChange, angleDiff, startDistance, currentDistance;

	    showHandles();

	    // Only the two tags set in the constructor are handled here; touches on any other view
	    // just show the handles.
	    if (v.getTag().equals("DraggableViewGroup"))
	    {
		switch (event.getAction())
		{
		    case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getRawX();
			lastTouchY = event.getRawY();
			performClick();
			break;
		    case MotionEvent.ACTION_MOVE:
			// Movement is applied as a delta since the last event. A move from raw x 200 to 215
			// shifts the view 15 px, then the reference point is updated so the next delta is
			// incremental.
			x = event.getRawX() - lastTouchX;
			y = event.getRawY() - lastTouchY;
			setX(getX() + x);
			setY(getY() + y);
			lastTouchX = event.getRawX();
			lastTouchY = event.getRawY();
			break;
		}
	    }
	    else if (v.getTag().equals("iv_scale"))
	    {
		switch (event.getAction())
		{
		    case MotionEvent.ACTION_DOWN:

			startX = getX();
			startY = getY();
			scaleStartX = event.getRawX();
			scaleStartY = event.getRawY();
			startWidth = getLayoutParams().width;
			startHeight = getLayoutParams().height;
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			// The center is built from this view's and its parent's positions. When the system
			// status_bar_height dimen exists, its height is added to y so the center can be
			// compared with raw screen coordinates.
			centerX = getX() + ((View) getParent()).getX() + getWidth() / 2f;

			double statusBarHeight = 0;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
			    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}

			centerY = getY() + ((View) getParent()).getY() + statusBarHeight + getHeight() / 2f;

			break;
		    case MotionEvent.ACTION_MOVE:

			lastRawX = event.getRawX();
			lastRawY = event.getRawY();

			angleB = Math.atan2(event.getRawY() - scaleStartY, event.getRawX() - scaleStartX);
			// angleA is the direction from the center to the previous touch point, and angleB is
			// the direction of the latest step. The difference is folded into the range 0 to 180.
			angleA = Math.atan2(scaleStartY - centerY, scaleStartX - centerX);

            //Get the absolute difference (in degrees) between the direction from the
            //center to the previous touch point and the direction of the newest drag
            angleDiff = Math.abs(angleB - angleA) * 180 / Math.PI;
            if (angleDiff > 180) angleDiff = 360 - angleDiff;

            //Get the distance between the ImageViews center
            //and the previous touch point
            startDistance = distance(centerX, centerY, scaleStartX, scaleStartY);

            //Get the distance between the ImageViews center
            //and where we currently are with this event
            currentDistance = distance(centerX, centerY, event.getRawX(), event.getRawY());


            // Resizing happens only when the step is within 25° of radial, outward or inward. With
            // center (500,500), previous point (600,600) and current point (610,612), angleA is
            // 45° and angleB is about 50°, and the distance grew, so both sides grow by
            // max(10,12)=12 px.
            if (currentDistance > startDistance && (angleDiff < 25 || (Math.abs(angleDiff - 180)) < 25))
            {

                //Dragging away from the center grows the view
                scaleChange = Math.max(Math.abs(event.getRawX() - scaleStartX), Math.abs(event.getRawY() - scaleStartY));
                scaleChange = Math.round(scaleChange);

                getLayoutParams().width += scaleChange;
			    getLayoutParams().height += scaleChange;

                onResized(true);

            }
		    	else if (currentDistance < startDistance && (angleDiff < 25 || (Math.abs(angleDiff - 180)) < 25))
			    {
				    // Shrinking stops once either side is 200 px or less. Only growth calls
				    // onResized.
				    if (getLayoutParams().width > 200 && getLayoutParams().height > 200)
				    {

                    scaleChange = Math.max(Math.abs(event.getRawX() - scaleStartX), Math.abs(event.getRawY() - scaleStartY));
                    scaleChange = Math.round(scaleChange);


                    getLayoutParams().width -= scaleChange;
				    getLayoutParams().height -= scaleChange;
				    }
			    }

                // The previous point is advanced on every move, so each step is measured on its
                // own.
                scaleStartX = event.getRawX();
                scaleStartY = event.getRawY();

            //Get the angle of the ImageView between it's center and where we are currently touching
            rDegree = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI);

            // The 45° offset makes rotation 0 when the finger is at the bottom-right diagonal,
            // where the scale handle sits. A touch straight below the center gives 90-45 = 45°.
            setRotation(rDegree - 45.0f);

            //Inform our listener that we have been transformed
            //Resized has its own listener
            onTransformed();

									downRawX = lastRawX;
									downRawY = lastRawY;
									postInvalidate();
									// The layout params were changed in place rather than through
									// setLayoutParams, so a layout pass has to be requested for
									// the new size to apply.
									requestLayout();

				break;
		}
	    }

						return true;
	}
    };

    public float startX, startY, downRawX, downRawY, scaleStartX = -1.0f, scaleStartY = -1.0f, lastTouchX = -1.0f, lastTouchY = -1.0f, lastRawX = -1.0f, lastRawY = -1.0f;
    public double centerX, centerY, startWidth, startHeight;
    public ImageView borderView, scaleView, deleteView, opacityView;
    /**
     * Each sticker's own edit handle.
     */
    public ImageView editIcon;

    public EditableOverlayView(final Context context)
    {
	super(context);

	try
	{
		borderView = new ImageView(context);
		borderView.setImageResource(R.drawable.bordertext);

		editIcon = new ImageView(context);

		scaleView = new ImageView(context);
		deleteView = new ImageView(context);
		opacityView = new ImageView(context);
		editIcon.setImageResource(R.drawable.edit);
		scaleView.setImageResource(R.drawable.ic_resize_shape);
		deleteView.setImageResource(R.drawable.ic_delete_shape);
		opacityView.setImageResource(R.drawable.ic_opacity_shape);

		setTag("DraggableViewGroup");
		borderView.setTag("iv_border");
		scaleView.setTag("iv_scale");
		deleteView.setTag("iv_delete");
		opacityView.setTag("iv_opacity");
		editIcon.setTag("editext");

		// Half of the 30dp handle size. Insetting the content and border by this amount centers
		// each corner handle on the border's corner.
		final int padding = dpToPx(30, getContext()) / 2;

		final int childSize = dpToPx(100, getContext());
		// The overlay starts as a 100dp square centered in its parent.
		LayoutParams overlayParams = new LayoutParams(childSize, childSize);
		overlayParams.gravity = Gravity.CENTER;

		final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(padding, padding, padding, padding);

		final LayoutParams borderParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		borderParams.setMargins(padding, padding, padding, padding);

		final LayoutParams iconParams = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
		iconParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		final LayoutParams iconParamsedittext = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
		iconParamsedittext.gravity = Gravity.TOP | Gravity.LEFT;

		final LayoutParams deleteViewlp = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
		deleteViewlp.gravity = Gravity.TOP | Gravity.RIGHT;

		final LayoutParams opacityViewlp = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
		opacityViewlp.gravity = Gravity.BOTTOM | Gravity.LEFT;

		setLayoutParams(overlayParams);
		// getMainView is called from this constructor, so it runs before the subclass's own field
		// initializers.
		addView(getMainView(), layoutParams);
		addView(borderView, borderParams);
		addView(scaleView, iconParams);

		addView(deleteView, deleteViewlp);
		addView(opacityView, opacityViewlp);

		addView(editIcon, iconParamsedittext);

		setOnTouchListener(touchListener);
		// The same listener serves both views. The tag check inside decides whether a touch drags
		// or scales.
		scaleView.setOnTouchListener(touchListener);

		editIcon.setOnClickListener(new EditClickListener(this));

		deleteView.setOnClickListener(new DeleteClickListener(this));

		opacityView.setOnClickListener(new OpacityClickListener(this));
	}
	catch (Exception exception)
	{
	    exception.printStackTrace();
	}
    }

    public static int dpToPx(float dp, Context context)
    {
	// Density is relative to 160 dpi, and the result is truncated. For example, 30dp at 480 dpi is
	// 90 px.
	float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
	return (int) px;
    }

    public abstract View getMainView();

    public abstract void setupContent();

    public void hideHandles()
    {
	borderView.setVisibility(View.INVISIBLE);
	scaleView.setVisibility(View.INVISIBLE);
	deleteView.setVisibility(View.INVISIBLE);
	editIcon.setVisibility(View.INVISIBLE);
	opacityView.setVisibility(View.INVISIBLE);
    }

    public void showHandles()
    {
	borderView.setVisibility(View.VISIBLE);
	scaleView.setVisibility(View.VISIBLE);
	deleteView.setVisibility(View.VISIBLE);
	editIcon.setVisibility(View.VISIBLE);
	opacityView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
	super.onDraw(canvas);
    }

    /**
     * Euclidean distance between two points.
     */
    public final double distance(double startX, double startY, double endX, double endY)
    {
	return Math.sqrt(Math.pow(endY - startY, 2d) + Math.pow(endX - startX, 2d));
    }

    /**
     * Called after each growing scale step, with true.
     */
    public void onResized(boolean resizedLarger)
    {
    }

    /**
     * Called after each scale-handle move, once size and rotation have been updated.
     */
    public void onTransformed()
    {
    }

}
