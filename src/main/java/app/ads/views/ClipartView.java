/*
 * A movable, resizable and rotatable clipart holder: it inflates R.layout.clipart into itself,
 * shows the given drawable as the background of an inner image, and places itself in a parent
 * RelativeLayout through the left and top margins of its layout params. A touch on the body drags
 * it, the scale handle resizes it about its center, the rotate handle turns it, the delete button
 * removes it from the parent, and the opacity button wires a shared SeekBar to the drawable's
 * alpha. All gestures share the margin, offset and center fields, so each gesture's ACTION_DOWN
 * must run before its ACTION_MOVE events. The locked flag stops every edit.
 */
package app.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalsano.app.R;

public class ClipartView extends RelativeLayout {
	
	public RelativeLayout container;
	public ImageView clipartImage;
	public Drawable clipartDrawable;

	//Controller buttons
	public ImageButton deleteButton;
	public ImageButton scaleButton;
	public ImageButton rotateButton;
	public ImageButton opacityButton;
	public SeekBar alphaSeekBar;

	public LinearLayout toolsPanel;
	public LinearLayout opacityPanel;
	public LinearLayout colorPanel;
	/**
	 * While true, every handler and setColor skip their work, but a touch on the body still shows
	 * the controls and is consumed.
	 */
	public boolean locked = false;
	public int alpha = 0;
	/**
	 * The meaning depends on the gesture. For a body drag it is the pointer minus the margin, for
	 * scaling it is the raw down point, and for rotation it is the touch offset from the center
	 * with y flipped.
	 */
	public int dragOffsetX = 0;
	public int dragOffsetY = 0;
	/**
	 * Center of the view in parent coordinates, recorded by the rotate handle on ACTION_DOWN.
	 */
	public int centerX = 0;
	public int centerY = 0;
	public float startRotation;
	
	//Parent layout
	public RelativeLayout parentLayout;
	public RelativeLayout.LayoutParams layoutParams;
    public ImageView contentImage;
    /**
     * Size at the start of a scale gesture; each move computes the new size from these, not from
     * the previous move.
     */
    public int originalWidth;
    public int originalHeight;

    public int startLeftMargin;

    public int startTopMargin;

    public Context context;
    public LayoutInflater inflater;
	
	public ClipartView(Context context, Drawable image, SeekBar alphaSeekBar, LinearLayout toolsPanel, LinearLayout opacityPanel, LinearLayout colorPanel){
		super(context);
		
		this.context = context;
		container = this;
		this.clipartDrawable = image;
		this.alphaSeekBar = alphaSeekBar;
		this.toolsPanel = toolsPanel;
		this.opacityPanel = opacityPanel;
		this.colorPanel = colorPanel;
		dragOffsetY = dragOffsetX = centerX = centerY =0;
		// Attaching the inflated layout to this view lets the findViewById calls below find the
		// handles and images.
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		inflater.inflate(R.layout.clipart, this,true);
		
		deleteButton = (ImageButton)findViewById(R.id.del);
		rotateButton = (ImageButton)findViewById(R.id.rotate);
		scaleButton = (ImageButton)findViewById(R.id.sacle);
		opacityButton	= (ImageButton)findViewById(R.id.opacity);
		contentImage	= (ImageView)findViewById(R.id.image);

		// Initial 350 by 350 pixel size. This same params object is later changed in place by
		// dragging and scaling.
		layoutParams = new LayoutParams(350, 350);

		container.setLayoutParams(layoutParams);
	
		
		clipartImage = (ImageView)findViewById(R.id.clipart);
		clipartImage.setBackgroundDrawable(clipartDrawable);
		// Tag 0 marks an untinted clipart until setColor stores the chosen color here.
		clipartImage.setTag(0);
		
		//the layout which holds the whole view
		this.setOnTouchListener(new OnTouchListener() {
			
			// The detector receives only ACTION_DOWN events from the handler below.
			GestureDetector gestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDoubleTap(MotionEvent e) {
							return false;
						}
					});

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Controls are shown before the lock check, so even a locked clipart reveals its
				// handles when touched.
				showControls();
				if (!locked) {
				
					int x_cord = (int)event.getRawX();
					int y_cord = (int)event.getRawY();
	
						switch (event.getAction()) {
					
						case MotionEvent.ACTION_DOWN:
							container.invalidate();
							
							gestureDetector.onTouchEvent(event);
							//bring itself to the front of the edit screen container
							container.bringToFront();
					
						container.performClick();	
					
						//the difference between the pointer and the upper layout
						dragOffsetX = (int)(event.getRawX() - layoutParams.leftMargin);
						dragOffsetY = (int)(event.getRawY() - layoutParams.topMargin);
						break;
				
					case MotionEvent.ACTION_MOVE:
						
						parentLayout = (RelativeLayout) getParent();
						
						//prevent the view to be dragged out of the parent view
						if((x_cord - dragOffsetX) > -(container.getWidth()*2/3) && (x_cord - dragOffsetX) < (parentLayout.getWidth() -(container.getWidth()/3)))
						{
							layoutParams.leftMargin = x_cord - dragOffsetX;
						}
						
						if((y_cord - dragOffsetY) > -(container.getHeight()*2/3) && (y_cord - dragOffsetY) < (parentLayout.getHeight() -(container.getHeight()/3)))
						{
							layoutParams.topMargin = y_cord - dragOffsetY;
						}
						
						//keep a fixed right and bottom margin
						layoutParams.rightMargin =  context.getResources().getInteger(R.integer.layout_group_margin);
						layoutParams.bottomMargin =  context.getResources().getInteger(R.integer.layout_group_margin);
						
						container.setLayoutParams(layoutParams);
						break;
					}
				}
				// The touch is always consumed, so this view keeps receiving the MOVE events of a
				// drag.
				return true;
			}
		});
		
		
		//the scale button
		scaleButton.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			//only this local copy is marked as handled, the view itself stays unlocked
			boolean locked = ClipartView.this.locked;
			if (!locked){
					int x_cord = (int)event.getRawX();
					int y_cord = (int)event.getRawY();
					int widthOffset, heightOffset, scaledWidth, scaledHeight;
					double originalDistanceFromCenter;
					
					// The params are re-read from the container because drag and scale both edit
					// the shared layoutParams field.
					layoutParams = (LayoutParams) container.getLayoutParams();
					
					switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:
						container.invalidate();
						//record the starting touch point and size of the view
						dragOffsetX = x_cord;
						dragOffsetY = y_cord;
						originalWidth  = container.getWidth();
						originalHeight = container.getHeight();
						

						startLeftMargin = layoutParams.leftMargin;
						startTopMargin = layoutParams.topMargin;
						break;
				
					case MotionEvent.ACTION_MOVE:
						//angle of the drag relative to the screen axes
						float angle = (float) Math.toDegrees(Math.atan2(y_cord - dragOffsetY, x_cord - dragOffsetX));
						if(angle < 0)
							angle += 360;

						//project the drag onto the rotated axes of the view
						scaledWidth = x_cord-dragOffsetX;
						scaledHeight = y_cord-dragOffsetY;
						originalDistanceFromCenter = Math.sqrt(Math.pow(scaledWidth, 2) + Math.pow(scaledHeight, 2));
						// The drag is projected onto the view's own rotated axes. With rotation 0,
						// a drag from (100,100) to (130,100) gives a distance of 30 and
						// widthOffset 30, so the width becomes originalWidth+60 and leftMargin
						// moves 30 left, growing the view evenly about its center.
						widthOffset =  (int) (originalDistanceFromCenter * Math.cos(Math.toRadians(( angle - container.getRotation()))));
						heightOffset = (int)(originalDistanceFromCenter * Math.sin(Math.toRadians(( angle - container.getRotation()))));
						scaledWidth = originalWidth+ 2 *widthOffset;
						scaledHeight =  originalHeight + 2 * heightOffset;
						
						//Don't allow the scale to be set too small
						if(scaledWidth > 160) {
							layoutParams.width = scaledWidth;
							layoutParams.leftMargin = startLeftMargin - widthOffset;
						}
						if(scaledHeight > 150) {
							layoutParams.height = scaledHeight;
							layoutParams.topMargin  = startTopMargin  - heightOffset;
						}
						
						container.setLayoutParams(layoutParams);	
						// The long-click listener is fired after each resize step, as setColor
						// does after tinting.
						container.performLongClick();
						break;
					}			
				locked= true;
			 }
	
				return locked;
			}
		});
		
		//the rotate button
		rotateButton.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			if (!locked) {
					layoutParams = (LayoutParams) container.getLayoutParams();
					parentLayout = (RelativeLayout) getParent();
					
					int[] location = new int[2];
					parentLayout.getLocationOnScreen(location);
					// Raw screen coordinates are made relative to the parent so they match the
					// margins used for the center.
					int x_cord = (int)event.getRawX() - location[0];
					int y_cord = (int)event.getRawY() - location[1];
					
					int ox,oy;
					int angleInDegrees;
					
					switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:
						container.invalidate();
						
						//record the start rotation of the view
						startRotation  = container.getRotation();
						
						//record the center of the view and the touch offset from it
						centerX = layoutParams.leftMargin + getWidth()/2;
						centerY = layoutParams.topMargin  + getHeight()/2;
						dragOffsetX = x_cord - centerX;
						// The y offset is taken as center minus touch so that atan2 works with y
						// pointing up.
						dragOffsetY = centerY - y_cord;
						
						break;
				
					case MotionEvent.ACTION_MOVE:
						//calculating the degree needed to rotate the view
						ox = centerX;
						oy = centerY;
						// The angle is the start direction minus the current direction. With
						// center (500,500), a down at (600,500) gives 0°, and a move to (500,400)
						// gives 90°, so 0-90 = -90, which becomes 270 and turns the view
						// counterclockwise on screen.
						angleInDegrees = (int)(Math.toDegrees(Math.atan2(dragOffsetY, dragOffsetX)) - Math.toDegrees(Math.atan2(oy - y_cord, x_cord - ox)));
						if(angleInDegrees < 0)
							angleInDegrees += 360;
						
						// Rotation is applied relative to the rotation at touch-down and kept
						// below 360.
						container.setRotation((startRotation + angleInDegrees) % 360);
						break;
					}			
				}
				
				return true;
			}
		});
		
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!locked) {
					parentLayout = (RelativeLayout) getParent();
					// The parent is clicked before this view is removed, so its click listener
					// runs while the clipart is still attached.
					parentLayout.performClick();
					
					parentLayout.removeView(container);	
				}
				
			}
		});
		
		opacityButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {		
				if (!locked) {
				
				toolsPanel.setVisibility(View.GONE);
				colorPanel.setVisibility(View.GONE);
				opacityPanel.setVisibility(View.VISIBLE);
				// The SeekBar is shared, so this replaces any listener set by another clipart.
				// Only the clipart whose opacity button was pressed last follows the bar.
				alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						
						alpha = progress;
						// The SeekBar progress goes straight to the drawable's setAlpha, which
						// treats 0 as transparent and 255 as opaque.
						clipartImage.getBackground().setAlpha(alpha);		
					}
				});
			} 
			}
		});
	}
	
	/**
	 * Hides the handles and the content image, leaving only the clipart image visible.
	 */
	public void hideControls(){
		this.deleteButton.setVisibility(View.INVISIBLE);
		this.rotateButton.setVisibility(View.INVISIBLE);
		this.scaleButton.setVisibility(View.INVISIBLE);
		this.contentImage.setVisibility(View.INVISIBLE);
		this.opacityButton.setVisibility(View.INVISIBLE);
	}
	public void showControls(){
		this.deleteButton.setVisibility(View.VISIBLE);
		this.rotateButton.setVisibility(View.VISIBLE);
		this.scaleButton.setVisibility(View.VISIBLE);
		this.contentImage.setVisibility(View.VISIBLE);
		this.opacityButton.setVisibility(View.VISIBLE);
	}
	
	public void setColor(int selectedColor){		
		if (!locked) {
			// Each output channel is 0.33 times (R+G+B) plus the chosen color's channel, and alpha
			// is kept. A gray pixel (90,90,90) tinted with (100,0,0) becomes about (189,89,89).
			ColorMatrixColorFilter mCurrentColorFilter = new ColorMatrixColorFilter(new float[] {
							0.33f,0.33f,0.33f,0,  Color.red(selectedColor), 
							0.33f,0.33f,0.33f,0,  Color.green(selectedColor), 
							0.33f,0.33f,0.33f,0, Color.blue(selectedColor),
							0,0,0,1, 0 });
				
				clipartImage.getBackground().setColorFilter(mCurrentColorFilter);

			clipartImage.setTag(selectedColor);
			container.performLongClick();
		}
	}
}
