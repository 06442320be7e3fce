/*
 * A drawing surface that mixes freehand strokes with movable entities and keeps both in one
 * ordered list, so undo and redo treat them the same way. Each finished stroke keeps its own
 * color, width and pattern in maps keyed by its Path. The stroke in progress gets its entries
 * ahead of time, and the brush setters update them. Each touch goes first to four gesture
 * detectors. Their listeners move, rotate, scale, select or reorder the selected entity and set
 * isViewSelected. While that flag is set, the touch stops adding to the stroke. A callback hears
 * about selection changes and double taps.
 */
package com.garrilio.drawing.paint.jp.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.entity.MotionEntity;
import com.garrilio.drawing.paint.jp.multitouch.MoveGestureDetector;
import com.garrilio.drawing.paint.jp.multitouch.RotateGestureDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawingView extends View {

    /**
     * The stroke being drawn; touch_up stores it in paths and puts a fresh Path here.
     */
    private Path mPath;
    /**
     * One paint reconfigured for every stroke in onDraw; after onDraw it holds the current brush
     * again.
     */
    private Paint mPaint;
    /**
     * Last accepted touch point; touch_move curves from here and touch_up ends the stroke here.
     */
    private float lastTouchX;
    private float lastTouchY;
    // The brush starts as setupDrawing's first stroke: red, size 12.
    private int selectedColor = Color.RED;

    private Canvas mCanvas;

    /**
     * onDraw reads an entry for every Path in paths, so setupDrawing and touch_up put one for each
     * new mPath before it can be finished.
     */
    private Map<Path,Integer> colors = new HashMap<>();

    /**
     * Entities on screen, in hit-test order: findEntityAtPoint searches from the end, so the last
     * entity wins a hit.
     */
    private final List<MotionEntity> entities = new ArrayList<MotionEntity>();
    /**
     * True while the current touch is acting on the selected entity; onTouchEvent then skips the
     * drawing steps.
     */
    public boolean isViewSelected = false;
    private float selectedSize = 12F;
    /**
     * Finished strokes and entities in the order they were added; onDraw paints them in this order
     * and undo takes from the end.
     */
    private ArrayList<Object> paths = new ArrayList<>();
    private Map<Path,Float> sizesMap=new HashMap<>();
    // The pattern of each stroke drawn with one; plain strokes have none.
    private Map<Path,Shader> shaders = new HashMap<>();
    public MotionViewCallback motionViewCallback;
    /**
     * The entity that drags, twists and pinches act on; null when nothing is selected.
     */
    public MotionEntity selectedEntity;

    private GestureDetectorCompat gestureDetectorCompat;
    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;
    /**
     * Items taken off by undo, the last one at the end; touch_start clears it, so starting a new
     * stroke ends the redo history.
     */
    private ArrayList<Object> undonePaths= new ArrayList<>();

    public DrawingView (Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawing(context);
    }

    /**
     * Makes a new stroke path and a red, 12-wide round-capped paint, stores that color and size
     * for the path, and builds the four gesture detectors. clearDrawView calls it again and then
     * replaces the red and 12 entries with the current brush.
     */
    private void setupDrawing(Context context) {

        mPath = new Path();
        mPaint = new Paint();
        mCanvas = new Canvas();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(12);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        colors.put(mPath,Color.RED);
        sizesMap.put(mPath,12F);

        scaleGestureDetector = new ScaleGestureDetector(context,new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context, new MoveListener());
        gestureDetectorCompat = new GestureDetectorCompat(context, new TapsListener());
    }

    public void clearDrawView(Context context){
        // Read before shaders.clear() below, otherwise the current pattern would be lost.
        Shader shader = shaders.get(mPath);
        paths.clear();
        undonePaths.clear();
        colors.clear();
        sizesMap.clear();
        shaders.clear();
        entities.clear();
        selectedEntity = null;
        setupDrawing(context);
        // The next stroke keeps the brush chosen before the clear.
        colors.put(mPath,selectedColor);
        sizesMap.put(mPath,selectedSize);
        // The value may be null, so a plain brush stays plain after the clear.
        shaders.put(mPath,shader);
        invalidate();
    }

    /**
     * A stroke still under the finger is not in paths yet, so it does not count.
     */
    public boolean isDrawViewEmpty(){
        boolean noEntities = entities.size() < 1;
        // paths holds only finished strokes and entities, so an empty list means nothing is drawn.
        boolean noStrokes = paths.isEmpty();
        return noEntities && noStrokes;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Replays each finished stroke with the color, width and pattern saved for it, then draws
        // entities in their place in the list.
        for (Object p : paths){
            if (p instanceof Path)
            {
                mPaint.setColor(colors.get(p));
                mPaint.setStrokeWidth(sizesMap.get(p));
                mPaint.setShader(shaders.get(p));
                canvas.drawPath((Path)p, mPaint);
            }else {
                MotionEntity entity = (MotionEntity)p;
                entity.draw(canvas,null);
            }
        }

        // The stroke in progress is drawn last with the current brush, so it appears on top of
        // every finished item.
        mPaint.setStrokeWidth(selectedSize);
        mPaint.setColor(selectedColor);
        mPaint.setShader(shaders.get(mPath));
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Opens a new subpath at the touch point; the point also becomes the start for touch_move's
     * curves.
     */
    private void touch_start(float x, float y) {
        undonePaths.clear();
        mPath.moveTo(x, y);
        lastTouchX = x;
        lastTouchY = y;
    }

    /**
     * Moves shorter than 4 px on both axes are ignored. Otherwise a quadratic curve is added, with
     * the previous point as control and the midpoint as its end. Example: last (10,10), touch
     * (20,14) gives quadTo(10,10,15,12), and the last point becomes (20,14). A next touch at
     * (22,12) is 2 px on each axis, so it is skipped.
     */
    private void touch_move(float x, float y) {
        float dx =  Math.abs(x - lastTouchX);
        float dy =  Math.abs(y - lastTouchY);
        if (dx >= 4 || dy >= 4) {
            mPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX)/2,
                    (y + lastTouchY)/2);
            lastTouchX = x;
            lastTouchY = y;
        }
    }

    private void touch_up() {
        // Curves end at midpoints, so this line closes the gap to the last accepted point.
        mPath.lineTo(lastTouchX, lastTouchY);
        mCanvas.drawPath(mPath, mPaint);
        paths.add(mPath);
        // Each finished stroke keeps its own Path, and the new one gets the current color, width
        // and pattern so onDraw can look them up.
        Shader shader = shaders.get(mPath);
        mPath = new Path();
        colors.put(mPath,selectedColor);
        sizesMap.put(mPath,selectedSize);
        shaders.put(mPath,shader);
    }

    /**
     * Takes off the newest item, whether stroke or entity. A stroke's map entries stay, so redo
     * draws it with the same color, width and pattern.
     */
    public void onClickUndo () {

        if (paths.size()>0)
        {
            Object item = paths.remove(paths.size()-1);
            undonePaths.add(item);
            // An entity taken off is no longer hit-tested, selected or counted.
            entities.remove(item);
            if (item == selectedEntity) {
                // Drops the selection without notifying the callback.
                selectEntity(null, false);
            }
            invalidate();
        }
    }

    /**
     * The restored item goes back to the end of paths and, if it is an entity, to the end of
     * entities, putting it first in hit-testing.
     */
    public void onClickRedo (){

        if (undonePaths.size()>0)
        {
            Object item = undonePaths.remove(undonePaths.size()-1);
            paths.add(item);
            if (item instanceof MotionEntity) {
                entities.add((MotionEntity) item);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Each touch starts unselected; a move, twist or pinch of a selected entity sets it again.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isViewSelected = false;
        }
        // The gesture detectors run before the draw switch, so a move, twist or pinch while an
        // entity is selected sets isViewSelected before that event would draw.
        if (scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
            rotateGestureDetector.onTouchEvent(event);
            moveGestureDetector.onTouchEvent(event);
            gestureDetectorCompat.onTouchEvent(event);
        }

        if (!isViewSelected) {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
     * strings it cannot parse. The new color applies to the stroke in progress and removes any
     * pattern from it.
     */
    public void setColor(String newColor)
    {
        selectedColor = Color.parseColor(newColor);
        mPaint.setColor(selectedColor);
        colors.put(mPath,selectedColor);
        shaders.remove(mPath);
    }

    /**
     * Same steps as setColor but takes a ready color int, so nothing is parsed.
     */
    public void eraser(int color){
        selectedColor = color;
        mPaint.setColor(selectedColor);
        colors.put(mPath,selectedColor);
        shaders.remove(mPath);
    }

    /**
     * A string starting with '#' is parsed as a color and clears the pattern. Any other string is
     * taken as a drawable resource name in this app's package. That image is decoded and tiled on
     * both axes as the stroke's pattern, and white is stored as the stroke's color.
     */
    public void setColorNew(String color) {

            BitmapShader bitmapShader;
            if(color.startsWith("#")) {
                int parsedColor = Color.parseColor(color);
                selectedColor = parsedColor;
                mPaint.setColor(parsedColor);
                mPaint.setShader(null);
                colors.put(mPath, parsedColor);
                shaders.remove(mPath);
            } else {
                int resource = getResources().getIdentifier(color, "drawable", "com.garrilio.drawing.paint.jp");
                Bitmap icon = BitmapFactory.decodeResource(getResources(), resource);
                bitmapShader = new BitmapShader(icon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                mPaint.setColor(Color.WHITE);
                colors.put(mPath, Color.WHITE);
                mPaint.setShader(bitmapShader);
                shaders.put(mPath, bitmapShader);

            }

    }

    /**
     * Affects the stroke in progress and later strokes; finished strokes keep their widths in
     * sizesMap.
     */
    public void setBrushSize(float newSize)
    {
        selectedSize = newSize;
        mPaint.setStrokeWidth(selectedSize) ;
        sizesMap.put(mPath,selectedSize);
        invalidate();
    }

    /**
     * dispatchDraw runs after onDraw, so the selected entity is drawn again on top of everything,
     * with mPaint passed in.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(selectedEntity!= null){
            selectedEntity.draw(canvas, mPaint);
        }
    }

    /**
     * A single tap selects by position, a long press raises the selected entity, and a double tap
     * reports the selected entity to the callback.
     */
    private class TapsListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if(event !=null){

                updateSelectionOnTap(event);

            }else{
                isViewSelected= false;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {

            if(event != null){
                // isViewSelected is set whenever the event is present, even if the press missed
                // the entity, so the rest of that touch does not draw.
                updateOnLongPress(event);
                isViewSelected = true;
            }else{
                isViewSelected = false;
            }

        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if(motionViewCallback != null && selectedEntity != null){

                motionViewCallback.onEntityDoubleTap(selectedEntity);
                isViewSelected = true;
            }else {
                isViewSelected = false;
            }
            return true;
        }
    }

    /**
     * Selects the entity nearest the front under the point, or clears the selection when none is
     * hit; in both cases the callback is notified, with null for none.
     */
    public void updateSelectionOnTap(MotionEvent event){
        MotionEntity entity = findEntityAtPoint(event.getX(), event.getY());
        selectEntity(entity,true);
    }

    /**
     * The order changes only when the press lands inside the selected entity; otherwise nothing
     * happens.
     */
    public void updateOnLongPress(MotionEvent event){
        if(selectedEntity != null){
            PointF pointF = new PointF(event.getX(),event.getY());
            if(selectedEntity.pointInLayerRect(pointF)){
                bringLayerToFront(selectedEntity);
            }
        }
    }

    /**
     * Example: entities [A, B] both cover the point; the loop starts at B and returns it.
     */
    private MotionEntity findEntityAtPoint(float x, float y) {
        MotionEntity selected = null;
        PointF p = new PointF(x, y);
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInLayerRect(p)) {
                selected = entities.get(i);
                break;
            }
        }
        return selected;
    }

    /**
     * An entity not in the list is not added. Only entities is reordered; paths, which onDraw
     * follows, keeps its order.
     */
    private void bringLayerToFront(MotionEntity entity) {
        if (entities.remove(entity)) {
            entities.add(entity);
            invalidate();
        }
    }

    /**
     * Each axis moves only if the new center stays within 0 to the view's width or height. The
     * pixel delta is turned into a fraction of the view size for the layer. Example: width 1000
     * and center x 990; a delta.x of 20 gives 1010, so x stays. A delta.x of 5 gives
     * postTranslate(0.005, 0).
     */
    public void handleTranslate(PointF delta) {
        if (selectedEntity != null) {
            float newCenterX = selectedEntity.absoluteCenterX() + delta.x;
            float newCenterY = selectedEntity.absoluteCenterY() + delta.y;
            boolean needMoveX = newCenterX >= 0 && newCenterX <= getWidth();
            boolean needMoveY = newCenterY >= 0 && newCenterY <= getHeight();
            if (needMoveX) {
                selectedEntity.getLayer().postTranslate(delta.x / getWidth(), 0.0f);
            }
            if (needMoveY) {
                selectedEntity.getLayer().postTranslate(0.0f, delta.y / getHeight());

            }
            if(needMoveX || needMoveY){
                updateUI();
            }
        }

    }

    /**
     * This method calls invalidate to trigger onDraw() and sub-sequentially dispatchDraw() calls
     * for redrawing the MotionView canvas.
     */
    public void updateUI() {
        invalidate();
    }

    /**
     * Null is ignored. A new entity gets its border, is centered and scaled, and is added at the
     * end of both lists, so it is drawn and hit-tested on top. It is then selected with the
     * callback notified.
     */
    public void addEntityAndPosition(MotionEntity entity) {
        if(entity != null){
            initEntityBorder(entity);
            initialTranslateAndScale(entity);
            entities.add(entity);
            paths.add(entity);
            selectEntity(entity, true);
        }
    }

    private void initEntityBorder(MotionEntity entity) {
        // Border width comes from a dimension resource; if the color lookup throws, the paint
        // keeps its default color.
        int strokeUnSelectedWidth = getResources().getDimensionPixelSize(R.dimen.stroke_size);
        Paint strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeUnSelectedWidth);
        strokePaint.setAntiAlias(true);
        try{
            strokePaint.setColor(ContextCompat.getColor(this.getContext(),R.color.lighter_gray));
        }catch (Exception e){

        }
        entity.setBorderPaint(strokePaint);
    }

    /**
     * This method translates the entity, that is to be added to center.
     *
     * @param entity -entity to translate.
     */
    private void initialTranslateAndScale(MotionEntity entity){
        entity.moveToCanvasCenter();
        entity.getLayer().setScale(entity.getLayer().initialScale());
    }

    /**
     * This method set the selected entity for our MotionView.
     *
     * @param entity - entity to be selected.
     * @param notifyCallback - true if the callback should be notified of the selection.
     */
    private void selectEntity(MotionEntity entity, boolean notifyCallback){
        // Unflagging the old selection first keeps at most one entity flagged; a null entity means
        // deselect.
        if(selectedEntity != null){
            selectedEntity.setIsSelected(false);
        }
        if(entity != null){
            entity.setIsSelected(true);
        }
        selectedEntity = entity;
        invalidate();
        if(notifyCallback){
            if(motionViewCallback != null){
                motionViewCallback.onEntitySelected(entity);
            }
        }
    }



    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    public void setMotionViewCallback(DrawingView.MotionViewCallback motionViewCallback) {
        this.motionViewCallback = motionViewCallback;
    }

    /**
     * A drag moves a selected entity by the focus delta and claims the touch. With no selection it
     * clears the flag, so the touch keeps drawing.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            if(selectedEntity != null){
                PointF delta = detector.getFocusDelta();
                handleTranslate(delta);
                isViewSelected = true;
            }else {
                isViewSelected = false;
            }

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if(selectedEntity != null){
                selectedEntity.getLayer().postRotate(-detector.getRotationDegreesDelta());
                updateUI();
                isViewSelected = true;
            }else {
                isViewSelected = false;
            }

            return true;

        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(selectedEntity == null){
                return true;
            }
            // The factor is turned into a change: a factor of 1.05 becomes postScale(0.05). Unlike
            // the other listeners, having no selection leaves isViewSelected untouched.
            selectedEntity.getLayer().postScale(detector.getScaleFactor() - 1.0f);
            updateUI();
            isViewSelected = true;
            return true;
        }
    }

    /**
     * onEntitySelected can get null when a tap hits no entity.
     */
    public interface MotionViewCallback {

        void onEntitySelected(MotionEntity entity);

        void onEntityDoubleTap(MotionEntity entity);
    }
}
