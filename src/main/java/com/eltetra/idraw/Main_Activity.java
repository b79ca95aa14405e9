package com.eltetra.idraw;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a path that follows readings sent over Bluetooth, showing the pointer as a ball. The
 * canvas is drawn on its own thread.
 */
public class Main_Activity extends ActionBarActivity implements Runnable {
	

	static File saveDir = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	static File file = new File(saveDir, "Igest.log");

	private static int xMax, yMax;
	private static int xMin = 0;
	private static int yMin = 0;

	/**
	 * VIEW_WIDTH and VIEW_HEIGHT are still 0 when this runs, so the ball starts at (0,0).
	 */
	private static float ballRadius = 20, ballX = Main_Activity.VIEW_WIDTH / 2, ballY = Main_Activity.VIEW_HEIGHT / 2;
 
	// calibration offsets for the x and y readings
	public static double offsetX = 0, offsetY;
	// isize holds the pointer size the current path was started with
	public static int VIEW_WIDTH, VIEW_HEIGHT, isize;
	private static int pointersize;
	// pixel position computed from the latest reading
	public static float pointX, pointY;
	public static int paintColor = 0xFF660000;

    // BT
    // Message types sent from the BluetoothCommandService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_DEVICE_NAME = 4;
    
    // Key names received from the BluetoothCommandService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    private static final int REQUEST_CONNECT_DEVICE = 100;
    private static final int REQUEST_ENABLE_BT = 101;
    private BluetoothAdapter mBluetoothAdapter = null;
    private String mConnectedDeviceName = null;
    private BluetoothCommandService mCommandService;
    
    //used by the thread
	private volatile boolean locker = true;
	private Thread thread;
	private SurfaceView surface;
	private SurfaceHolder holder;
	private RectF ballBounds;
    public Dialog dialog;
    public String tempcolor,oldcolor;
    public int confirm = 0,cancel = 0,dispball = 0,con = 0,can =0;

    //first time initialisation paths and flags 
	// start a new stroke, calibration still pending
	public static float newStroke = 1, calibrationPending = 1, offsetPending = 1;
	// the colour or the brush has changed
	public static int colorChanged = 0, brushChanged = 0;
	private static Paint paint = new Paint();
	private static Path path = new Path();
	// number of readings skipped before drawing starts
	public static int skipped = 0;
	private ImageButton currPaint;
	static int mSelectionMode,mSelectionAxis;

	public static ArrayList<Path> pathList = new ArrayList<Path>();
	private static Map<Path, Integer> colorsMap = new HashMap<Path, Integer>();
	private static Map<Path, Integer> brushsize = new HashMap<Path, Integer>();
	private static Map<Path, Shader> shaders = new HashMap<Path, Shader>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_);
		setTitle(R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
		}
		else {
			surface = (SurfaceView) findViewById(R.id.mysurface);
			holder = surface.getHolder();
			thread = new Thread(this);
			thread.start();

			LinearLayout paintLayout = (LinearLayout) findViewById(R.id.paint_colors);
			currPaint = (ImageButton) paintLayout.getChildAt(0);
			currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));

		}

	}
	// Handler for setting the message and incoming messages 
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					switch (msg.arg1) {
						// Connected turns on the ball and the colour dialog buttons, and listen and none
						// turn them off.
						case BluetoothCommandService.STATE_CONNECTED:
							setTitle(R.string.title_connected);
							dispball = 1;
							break;
						case BluetoothCommandService.STATE_CONNECTING:
							setTitle(R.string.title_connecting);
							break;
						case BluetoothCommandService.STATE_LISTEN:
						case BluetoothCommandService.STATE_NONE:
							setTitle(R.string.title_not_connected);
							dispball = 0;
							break;
						} // end switch state change
					break;
				case MESSAGE_DEVICE_NAME:
					mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
					break;
        	} // end switch what state message
        } // end mHandler
    };

////////////////////////////
// on method for menu item//
//////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main_, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			super.onBackPressed();
			return true;
		}

		// Scan Igest//
		else if (id == R.id.scan) {
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			return true;
		}

		// Preferences //
		else if (id == R.id.menu_setting) {
			Intent settingsActivity = new Intent(this, PrefsActivity.class);
			startActivity(settingsActivity);
			return true;
		}

		// Pick Color //
		else if (id == R.id.menu_color) {
			setcolors();
			return true;
		}
		// clear button //
		else if (id == R.id.menu_green) {
			// Clearing empties every path but keeps it in the list with its colour and size.
			// Setting newStroke = 1 makes the next reading start fresh.
			for(Path path : pathList){
				path.reset();
			}
			newStroke = 1;
			Toast.makeText(getApplicationContext(), "Clear", Toast.LENGTH_SHORT).show();
			return true;
		}
		// save function //
		else if (id == R.id.menu_save) {
			try {
				// Appends a line of two spaces to the log as a separator between recordings.
				BufferedWriter buffer = new BufferedWriter(new FileWriter(file, true), 8192);
				String crossline = "  ";
				buffer.write(crossline + "\n");
				buffer.close();
				Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Not saved", Toast.LENGTH_SHORT).show();

			}

			return true;
		}
		// exit //
		else if (id == R.id.menu_exit) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void displaySharedPreferences()
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Preferences are stored as strings.
		mSelectionMode = Integer.parseInt(prefs.getString("listmode","1"));
		mSelectionAxis = Integer.parseInt(prefs.getString("listaxis","2"));
		try {
			pointersize = Integer.parseInt(prefs.getString("pointer_size","50"));
		} catch (NumberFormatException e) {
			// not a number, such as an empty field: the last size stays
		}

		// a new pointer size starts a new path
		if (pointersize!=isize){
			// isize starts at 0, so the first frame always creates a path. Until then, the current
			// path is not in pathList and is not drawn.
			pathchange(ballX,ballY);
			isize = pointersize;
		}
	}
	
	
	@Override
	public void run() {
		// Spins without drawing while the surface is invalid. Preferences are reread on every
		// frame.
		while (locker == true) {
			if (!holder.getSurface().isValid())
				continue;
			Canvas canvas = holder.lockCanvas();
			displaySharedPreferences();
				draw(canvas);
			holder.unlockCanvasAndPost(canvas);

		}
	}
	
	
//////////////////
// color picker //
//////////////////
	public void paintClicked(View view) {
		if (view != currPaint) {
			ImageButton imgView = (ImageButton) view;
			tempcolor = view.getTag().toString();
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
			currPaint.setImageDrawable(getResources().getDrawable(R.drawable.paint));
			currPaint = (ImageButton) view;
		}
	}

	public void confirmclicked(View v) {

		// The colour buttons work only after the connected state has set dispball. Confirm
		// remembers the colour so that cancel can restore it.
		if (dispball == 1  ) { // only when connected
			if (v.getTag().toString().equalsIgnoreCase("1")) { // confirm button
				oldcolor = tempcolor;
				setpaintcolor(tempcolor);
				colorChanged = 1;
					dialog.cancel();

			} else if (v.getTag().toString().equalsIgnoreCase("2")) {// cancel button

				setpaintcolor(oldcolor);
					dialog.cancel();
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "Please connect to device", Toast.LENGTH_SHORT).show();

		}
	}

	public void setpaintcolor(String color) {
		// nothing picked yet
		if (color == null) {
			return;
		}
		// A tag starting with "#" is a colour string. Any other tag names a drawable that is tiled
		// as a pattern.
		if (color.startsWith("#")) {
			paintColor = Color.parseColor(color);
			paint.setColor(paintColor);
			paint.setShader(null);
		} else {
			int patternID = getResources().getIdentifier(color, "drawable", "com.eltetra.idraw");
			Bitmap patternBMP = BitmapFactory.decodeResource(getResources(), patternID);
			BitmapShader patternBMPshader = new BitmapShader(patternBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			paint.setColor(Color.WHITE);
			paint.setShader(patternBMPshader);
		}
	}

	//////////////////////////
    // Method for Dispaying //
    /////////////////////////
    public void draw(Canvas canvas) {
		try {
			canvas.drawColor(getResources().getColor(android.R.color.holo_blue_bright));
			ballBounds = new RectF();
			RectF r = new RectF(0, 0, canvas.getWidth() - 1, canvas.getHeight() - 1);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			canvas.drawRect(r, paint);
			ballBounds.set(ballX - ballRadius, ballY - ballRadius, ballX + ballRadius, ballY + ballRadius);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(pointersize);
			paint.setColor(paintColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);

			for (Path path : pathList) {
				// Every listed path needs entries in colorsMap and brushsize, and pathchange adds
				// both. A missing entry unboxes null and throws, and the catch below then skips
				// the rest of the frame, including the ball.
				paint.setColor(colorsMap.get(path));
				paint.setStrokeWidth(brushsize.get(path));
				paint.setShader(shaders.get(path));
				canvas.drawPath(path, paint);
			}

			if (dispball ==1) {
				paint.setColor(Color.BLUE);
				paint.setShader(null);
				canvas.drawOval(ballBounds, paint);
			}

			// The view size is known only after the first frame. Until then it is 0, and the
			// mapping puts every point at the origin.
			VIEW_WIDTH = canvas.getWidth();
			VIEW_HEIGHT = canvas.getHeight();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	





	@Override
	protected void onStart() {
		super.onStart();
	    // The command service is created once. If Bluetooth is off, it is created after the user
	    // enables it, in onActivityResult.
	    if (!mBluetoothAdapter.isEnabled()) {
	        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
	    // Otherwise, setup the BT session
	    } else if (mCommandService == null) {
	        setTitle("Please connect to the Igest"); 
	        setService();
	    }		
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause();

	}

///////////////////
//thread methods //
///////////////////

	private void pause() {
		// Stops the render loop and waits for the thread to finish, so no frame is drawn after
		// onPause.
		locker = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		thread = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume();

	}

	private void resume() {
		locker = true;
		// onCreate has already started the first thread
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	
	@Override
	protected void onDestroy(){
        super.onDestroy();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            if (mBluetoothAdapter.isEnabled()){
                // Turns the device's Bluetooth off entirely when this activity is destroyed.
                mBluetoothAdapter.disable();
            }
        }
    }


///////////////////////////////
//on result for bluetooth   //
//////////////////////////////
	
    private void setService() {
         mCommandService = new BluetoothCommandService(this,mHandler);
     }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == RESULT_OK) {
					// Get the device MAC address
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// Get the BLuetoothDevice object
					BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
					Log.d("device", "device name " + device);
					// Attempt to connect to the device
					mCommandService.connect(device);
				}
				break;
			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				if (resultCode == RESULT_OK) {
					// Bluetooth is now enabled, so set up a session
					setTitle("Please connect to the device");
					setService();
				} else {
					// User did not enable Bluetooth or an error occured
					Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
		}
	}

/////////////////////////////////////
//caliberate by recording some x,y //
/////////////////////////////////////
	public static void calibrate(String message) {
		String[] values= message.split(",");
		try {
			System.out.println();
			// The first 70 readings are only counted. After that, skipped stays at 70 and every
			// reading is used. A message with fewer than three comma-separated numbers throws and is
			// dropped. It is also not logged, because the position update runs before the write.
			if (skipped == 70) {
				updatePosition(Double.parseDouble(values[0]),Double.parseDouble(values[1]),Double.parseDouble(values[2]));
				BufferedWriter buffer = new BufferedWriter(new FileWriter(file,true), 8192);
				buffer.write(message + "\n");
				buffer.close();

			} else {
				skipped++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/////////////////////////////
	// Main updating position
	//////////////////////////////
	public static void updatePosition(double lastx,double lasty,double keyval){
		// the first reading near a rest orientation sets the offsets
		if(calibrationPending == 1) {
			// Only the first reading within 0.2 of one of five rest poses, (0,0), (±1,0) or
			// (0,±1), sets the offsets. The offset is that reading's distance from the pose, so
			// with lastx = -0.95 we get offsetX = 1.0 - 0.95 = 0.05. Until such a reading arrives,
			// offsetX and offsetY stay 0.
			if (lastx < 0.2 && lastx > -0.2 && lasty < 0.2 && lasty > -0.2  && offsetPending==1){
				offsetX = lastx;
				offsetY = lasty;
				offsetPending=0;
				calibrationPending =0;
			} else if (lastx < -0.8 && lastx > -1.2 && lasty > -0.2 && lasty < 0.2  && offsetPending==1){
				offsetX = 1.0+lastx;
				offsetY = lasty;
				offsetPending=0;
				calibrationPending =0;
			} else if (lastx > 0.8 && lastx < 1.2 && lasty > -0.2 && lasty < 0.2 && offsetPending==1){
				offsetX = -1.0+lastx;
				offsetY = lasty;
				offsetPending=0;
				calibrationPending =0;
			} else if (lastx > -0.2 && lastx < 0.2 && lasty < -0.8 && lasty > -1.2 && offsetPending==1){
				offsetX =lastx;
				offsetY = 1.0+lasty;
				offsetPending=0;
				calibrationPending =0;
			} else if (lastx > -0.2 && lastx < 0.2 && lasty > 0.8 && lasty < 1.2 && offsetPending==1){
				offsetX =lastx;
				offsetY = -1.0+lasty;
				offsetPending=0;
				calibrationPending =0;
			}
		}

	   // Mode 1 puts the y reading on the horizontal axis and the x reading on the vertical axis.
	   // Mode 0 swaps them. Axis values 2, 3 and 4 behave the same, and any other mode or axis
	   // value moves nothing.
	   if (mSelectionMode == 1) {
		   if (mSelectionAxis == 2) {
			   // Maps an offset-corrected reading to pixels: zero lands at the centre and ±1 at
			   // the edges. For example, with a width of 1080 and lasty - offsetY = 0.5,
			   // pointX = 540 * 0.5 + 540 = 810. Half the size uses integer division.
			   pointX = (float) ((VIEW_WIDTH / 2) * (lasty - offsetY) + VIEW_WIDTH / 2);
			   pointY = (float) ((VIEW_HEIGHT / 2) * (lastx - offsetX) + VIEW_HEIGHT / 2);

			   ballX = pointX;
			   ballY = pointY;
			   // newStroke == 1 means the next point starts a new stroke with moveTo, so it does not
			   // join the previous end point.
			   if (newStroke == 1) {
				   path.moveTo(ballX, ballY);// draw line to set the inital
				   newStroke = 0;
			   }
			   // colorChanged == 1, set when a colour is confirmed, starts a new path here so earlier
			   // strokes keep their colour.
			   if (colorChanged == 1) {
				   pathchange(ballX, ballY);
				   colorChanged = 0;
			   }
			   // Applies the current pointer size to the path already being drawn.
			   if (brushChanged==1){
				   brushsize.put(path,pointersize);
				   brushChanged=0;
			   }
			   path.lineTo(ballX, ballY);
			   // draw line to the next pod
			   path.lineTo(ballX, ballY);
			   xMax = VIEW_WIDTH;
			   yMax = VIEW_HEIGHT;
			   // Clamping runs after the point has been added to the path. So the stroke keeps the
			   // unclamped position, and only the drawn ball is kept inside the view.
			   detectcollision(xMax, yMax);
		   }
		   if (mSelectionAxis == 3) {
			   pointX = (float) ((VIEW_WIDTH / 2) * (lasty - offsetY) + VIEW_WIDTH / 2);
			   pointY = (float) ((VIEW_HEIGHT / 2) * (lastx - offsetX) + VIEW_HEIGHT / 2);

			   ballX = pointX;
			   ballY = pointY;
			   if (newStroke == 1) {
				   path.moveTo(ballX, ballY);// draw line to set the inital
				   newStroke = 0;
			   }
			   if (colorChanged == 1) {
				   pathchange(ballX, ballY);
				   colorChanged = 0;
			   }
			   if (brushChanged==1){
				   brushsize.put(path,pointersize);
				   brushChanged=0;
			   } path.lineTo(ballX, ballY); // draw line to the next pod
			   path.lineTo(ballX, ballY);
			   xMax = VIEW_WIDTH;
			   yMax = VIEW_HEIGHT;
			   detectcollision(xMax, yMax);
		   }
		   if (mSelectionAxis == 4) {
			   pointX = (float) ((VIEW_WIDTH / 2) * (lasty - offsetY) + VIEW_WIDTH / 2);
			   pointY = (float) ((VIEW_HEIGHT / 2) * (lastx - offsetX) + VIEW_HEIGHT / 2);

			   ballX = pointX;
			   ballY = pointY;
			   if (newStroke == 1) {
				   path.moveTo(ballX, ballY);// draw line to set the inital
				   newStroke = 0;
			   }
			   if (colorChanged == 1) {

				   pathchange(ballX, ballY);
				   colorChanged = 0;
			   }
			   if (brushChanged==1){
				   brushsize.put(path,pointersize);
				   brushChanged=0;
			   } path.lineTo(ballX, ballY);  // draw line to the next pod
			   path.lineTo(ballX, ballY);
			   xMax = VIEW_WIDTH;
			   yMax = VIEW_HEIGHT;
			   detectcollision(xMax, yMax);
		   }
	   } else {
		   if (mSelectionMode == 0) {
			   if (mSelectionAxis == 2) {
				   pointX = (float) ((VIEW_WIDTH / 2) * (lastx - offsetX) + VIEW_WIDTH / 2);
				   pointY = (float) ((VIEW_HEIGHT / 2) * (lasty - offsetY) + VIEW_HEIGHT / 2);
				   ballX = pointX;
				   ballY = pointY;
				   if (newStroke == 1) {
					   path.moveTo(ballX, ballY);// draw line to set the inital
					   newStroke = 0;
				   }
				   if (colorChanged == 1) {
					   pathchange(ballX, ballY);
					   colorChanged = 0;
				   }
				   if (brushChanged==1){
					   brushsize.put(path,pointersize);
					   brushChanged=0;
				   }
				   path.lineTo(ballX, ballY);
				   // draw line to the next pod
				   path.lineTo(ballX, ballY);
				   xMax = VIEW_WIDTH;
				   yMax = VIEW_HEIGHT;
				   detectcollision(xMax, yMax);
			   }
			   if (mSelectionAxis == 3) {
				   pointX = (float) ((VIEW_WIDTH / 2) * (lastx - offsetX) + VIEW_WIDTH / 2);
				   pointY = (float) ((VIEW_HEIGHT / 2) * (lasty - offsetY) + VIEW_HEIGHT / 2);

				   ballX = pointX;
				   ballY = pointY;
				   if (newStroke == 1) {
					   path.moveTo(ballX, ballY);// draw line to set the inital
					   newStroke = 0;
				   }
				   if (colorChanged == 1) {
					   pathchange(ballX, ballY);
					   colorChanged = 0;
				   }
				   if (brushChanged==1){
					   brushsize.put(path,pointersize);
					   brushChanged=0;
				   }path.lineTo(ballX, ballY); // draw line to the next pod
				   path.lineTo(ballX, ballY);
				   xMax = VIEW_WIDTH;
				   yMax = VIEW_HEIGHT;
				   detectcollision(xMax, yMax);
			   }
			   if (mSelectionAxis == 4) {
				   pointX = (float) ((VIEW_WIDTH / 2) * (lastx - offsetX) + VIEW_WIDTH / 2);
				   pointY = (float) ((VIEW_HEIGHT / 2) * (lasty - offsetY) + VIEW_HEIGHT / 2);

				   ballX = pointX;
				   ballY = pointY;
				   if (newStroke == 1) {
					   path.moveTo(ballX, ballY);// draw line to set the inital
					   newStroke = 0;
				   }
				   if (colorChanged == 1) {
					   pathchange(ballX, ballY);
					   colorChanged = 0;
				   }
				   if (brushChanged==1){
					   brushsize.put(path,pointersize);
					   brushChanged=0;
				   } path.lineTo(ballX, ballY);  // draw line to the next pod
				   path.lineTo(ballX, ballY);
				   xMax = VIEW_WIDTH;
				   yMax = VIEW_HEIGHT;
				   detectcollision(xMax, yMax);
			   }
		   }
	   }
	}

	/**
	 * Keeps the whole ball, not just its centre, inside 0..xMax by 0..yMax.
	 */
	public static void detectcollision(int xMax, int yMax) {

		if (ballX + ballRadius > xMax) {
			ballX = xMax - ballRadius;
		} else if (ballX - ballRadius < xMin) {
			ballX = xMin + ballRadius;
		}
		if (ballY + ballRadius > yMax) {
			ballY = yMax - ballRadius;
		} else if (ballY - ballRadius < yMin) {
			ballY = yMin + ballRadius;
		}
	}

	/**
	 * Starts a new current path at the given point with the current colour and size. Later
	 * segments go to this path, and earlier paths stay unchanged.
	 */
	public static void pathchange(float ballX, float ballY) {
		path = new Path();
		pathList.add(path);    // this stores pointer to all the paths in the list
		colorsMap.put(path,paintColor); // map that contains the colour of each path
		brushsize.put(path, pointersize);
		shaders.put(path, paint.getShader()); // the pattern, if one was picked
		path.moveTo(ballX, ballY);
	}
///////////////////////////////
// create colour selector   //
//////////////////////////////
	public void setcolors() {

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.colorgrid);
		dialog.setTitle("SelectColor");

		dialog.show();
	}


}
