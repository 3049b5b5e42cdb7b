/*
 * Shows a swipeable gallery of photos stored as app assets, whose file names, titles and captions
 * come from three parallel string-array resources read by the same index. PhotoPagerAdapter builds
 * one PhotoViewerFragment per index and keeps weak references to the live ones. That lets the
 * shared captionsShown flag reach pages on scroll, on selection and when the captions menu item
 * toggles it, and the flag survives recreation through the saved state. Setting a wallpaper first
 * passes the storage permission check. It then either streams the asset into WallpaperManager, or
 * copies it into the public Pictures folder, resolves a MediaStore URI and offers an attach-data
 * chooser. Sharing offers a send chooser with a content URI built from the asset path.
 */
package com.mivorio.dev649829.app776017;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev649829.app776017.ads.BannerPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery142571_Content extends MivorioActivity
	implements ViewPager.OnPageChangeListener
{
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingPosition = -1;
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed; gates the wallpaper menu item, the context-menu
     * entry and the body of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureSupport.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true only just before a direct WallpaperManager.setStream call, so the receiver toasts
     * for that change and ignores wallpaper changes made elsewhere or through the chooser.
     */
    private boolean wallpaperPending = false;
    /**
     * Read by getItem and the page callbacks and saved under "CaptionState"; onCreate replaces
     * this initial value with the saved state, or with captionsEnabled on a fresh start.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is attached, so every fragment built by getItem
     * receives it. Pages that the pager restores after recreation take it when they make their
     * views.
     */
    ImageCache imageCache = null;
    /**
     * Set to 2 in checkStoragePermission, the value that case 2 of onRequestPermissionsResult
     * matches.
     */
    private int storageRequestCode;
    private static ThemeHelper themeHelper = new ThemeHelper();
    
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED; it shows the success toast once per
     * pending direct set and then clears the flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {

        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperSetReceiver()
        {
        }
    }


    /**
     * FragmentStatePagerAdapter that can drop and rebuild fragments as pages move out of range, so
     * fragmentRefs holds only weak references and never keeps a page alive by itself.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
    	/**
    	 * Keyed by page position; destroyItem clears the reference but leaves the key, so a lookup
    	 * can return a reference whose get() is null.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        /**
         * The superclass calls this only when it has no fragment for the position; position must
         * be below the length of all three arrays, which are expected to line up entry for entry.
         */
        public final Fragment getItem(int position)
        {
        	PhotoViewerFragment fragment = null;
            Resources resources = getResources();
            if(resources != null)
            {
                String picFiles[] = resources.getStringArray(R.array.Gallery142571_photo_files);
                String picTitles[] = resources.getStringArray(R.array.Gallery142571_photo_titles);
                String picCaptions[] = resources.getStringArray(R.array.Gallery142571_photo_captions);
                if(picFiles != null && picTitles != null && picCaptions != null)
                {
                    // Builds a path relative to the assets root, for example entry "x.jpg" gives
                    // "Gallery142571/gallery_776017_649829_142571/x.jpg", the same form
                    // getPhotoPath returns.
                    String filename = "Gallery142571/gallery_776017_649829_142571/" + picFiles[position];
                    // captionsShown is passed in so a newly built page starts with the current
                    // caption setting.
                    fragment = PhotoViewerFragment.newInstance(filename, picTitles[position],
                    		picCaptions[position], captionsShown, imageCache);
                }
            }
            return fragment;
        }

        public final int getCount()
        {
            // The files array alone sets the page count; the titles and captions arrays must be at
            // least this long.
            return getResources().getStringArray(R.array.Gallery142571_photo_files).length;
        }
        
        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
        	// Returns the fragment already attached for the position, or one newly built through
        	// getItem.
        	Object obj = super.instantiateItem(container, position);
        	if(obj != null)
        	{
        		PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
        		WeakReference<Fragment> prev = fragmentRefs.get(position);
        		// The old reference is cleared before it is replaced, so no stale entry can still
        		// hand out the previous fragment.
        		if(prev != null)
        		{
        			prev.clear();
        		}
        		fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        	}
        	return obj;
        }
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
        	super.destroyItem(container, position, object);
        	// Clearing the reference makes the captions loop in onOptionsItemSelected skip this
        	// page until it is rebuilt.
        	WeakReference<Fragment> ref = fragmentRefs.get(position);
			if(ref != null)
			{
				ref.clear();
			}
        }

        public PhotoPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
       // While dragging, this page and the next are both partly on screen, so both get the caption
       // state; for the last page position + 1 equals getCount and the range check skips it.
       setFragmentCaptions(position, captionsShown, false);
       setFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
       // The same state is applied again without animation once a page settles.
       setFragmentCaptions(position, captionsShown, false);
    }

    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	// If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 2:
            {
                // An empty result array, as on a cancelled request, or a denial leaves the
                // wallpaper unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                	setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
 
	private void checkStoragePermission()
    {
    	// Assigned on every call, before either request path can pass it to requestPermissions.
    	storageRequestCode = 2;
    	if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
    			Manifest.permission.WRITE_EXTERNAL_STORAGE)
    			!= PackageManager.PERMISSION_GRANTED)
    	{
    		// Should we show an explanation?
    		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
    				Manifest.permission.WRITE_EXTERNAL_STORAGE))
    		{
    			String message = getString(R.string.file_save_permission_request);
    			// One handler serves both buttons; only the positive button triggers the request,
    			// and cancel ends the flow.
    			DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {

    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					switch(which)
    					{
    					case DialogInterface.BUTTON_POSITIVE:
    		   				ActivityCompat.requestPermissions(Gallery142571_Content.this,
    		   						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    		   						storageRequestCode);
    						break;
    					default:
    						break;
    					}

    				}};
    				
    			// An AppCompat dialog explains the need first; the permission result then arrives
    			// in onRequestPermissionsResult.
    			new android.support.v7.app.AlertDialog.Builder(this)
    				.setMessage(message)
    				.setPositiveButton(android.R.string.ok, clickHandler)
    				.setNegativeButton(android.R.string.cancel, clickHandler)
    				.create().show();
    		
    		} else {
    			// No explanation needed, we can request the permission.
    			ActivityCompat.requestPermissions(this,
    					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    					storageRequestCode);
    		}
    	} else
    	{
    		// With the permission already held, the wallpaper is set at once for the visible page.
    		setAsWallpaper(pager.getCurrentItem());
    	}
    }

    
    private void setFragmentCaptions(int position, boolean visible, boolean animate)
    {
    	// Positions outside 0..getCount()-1 are ignored, so callers may pass a neighbour index
    	// without checking it.
    	if(position >= 0 && position < pagerAdapter.getCount())
    	{
    		// instantiateItem returns the existing fragment or builds one through getItem, so the
    		// target page always has a fragment to update.
    		PhotoViewerFragment pvFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
    		if(pvFragment != null)
    		{
    			pvFragment.setCaptionVisible(visible, animate);
    		}
    	}
    }
    
    /**
     * Copies the asset for the given index into a subfolder of the public Pictures directory under
     * a name not yet taken, then asks the media scanner to index it. When wallpaper is true the
     * base name becomes "wallpaper" and the source extension is kept, so "sunset.png" becomes
     * "wallpaper.png", or "wallpaper1.png" if that name exists. The destination URI is returned
     * whether or not the copy completed; a failed copy is deleted and reported with the
     * failed-wallpaper toast. null is returned only when no path or URI could be formed.
     */
    private Uri copyPhotoToPictures(int which, boolean wallpaper)
    {
    	String photoPath = getPhotoPath(which);
    	// getPhotoPath returns an empty string for an out-of-range index or a blank entry, and
    	// nothing is copied then.
    	if(photoPath != "")
    	{
        	AssetManager assetManager;
            Uri uri = Uri.parse(photoPath);
            if(uri != null)
            {
              	String srcFilename = uri.getLastPathSegment();
               	String ext = srcFilename.substring(srcFilename.lastIndexOf("."));
            	String fileName = srcFilename;
            	if(wallpaper)
            	{
        	      	if(srcFilename != null && !"".equals(srcFilename))
        	      	{
        	        	ext = srcFilename.substring(srcFilename.lastIndexOf("."));
        	        	fileName = "wallpaper";
        	      	}
        	      	else
        	      	{
        	      		fileName = "wallpaper";
        	      		ext = ".jpg";
        	      	}
            	}
            	else if(srcFilename == null || "".equals(srcFilename))
            	{
           	      	fileName = "image";
           	      	ext = ".jpg";
            	}
            	File parentFolder;
                File dest = null;
                Uri destUri = null;
              	String destFilename = null;
                // Both branches end in a fixed subfolder of the shared Pictures directory; the
                // public-directory call needs FROYO or later, so older builds join the same path
                // by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                	parentFolder = new File(Environment.getExternalStoragePublicDirectory(
                	        Environment.DIRECTORY_PICTURES), File.separator + "Boss Baby Wallpaper");
                }
                else
                {
                	parentFolder = new File(Environment.getExternalStorageDirectory() +
                	        File.separator + Environment.DIRECTORY_PICTURES + File.separator +
                        		"Boss Baby Wallpaper");
                }
                
                // mkdirs also creates any missing parent folders.
                if(!parentFolder.exists())
                {
                	parentFolder.mkdirs();
                }
                String parentPath = parentFolder.getAbsolutePath();
                if(parentPath != null)
                {
                    destFilename = uniqueFileUri(parentPath, fileName, ext);
                }
                if(destFilename != null)
                {
                    destUri = Uri.parse(destFilename);
                    if(destUri != null)
                    {
                        dest = new File(destUri.getPath());
                    }
                }
                if(dest != null)
                {
	            	try
					{
	    		        assetManager = getResources().getAssets();
	            		// openFd throws for assets stored compressed in the package; that
	            		// IOException is caught below and the copy is reported as failed.
	            		AssetFileDescriptor src = assetManager.openFd(photoPath);
						copyAsset(src, dest);
			            // Asks the media scanner to index the new file; the broadcast is
			            // asynchronous, so setAsWallpaper still looks up the file in MediaStore
			            // and inserts a row itself if none is found yet.
			            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
			            sendBroadcast(scanIntent);
					} catch (IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed, so that setAsWallpaper finds no file to offer.
						dest.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
                }
                // Returned even when the copy failed; callers find out by checking whether the
                // file exists.
                return destUri;
    		}
    	}
    	return null;
    }

    // Returns a file:// URI in the folder whose name does not exist yet, numbering it if needed.
    private static String uniqueFileUri(String folder, String name, String ext)
    {
    	String fileName = name + ext;
    	File file = new File(folder, fileName);
    	int counter = 0;
    	while(file.exists())
    	{
    		counter++;
    		fileName = name + counter + ext;
    		file = new File(folder, fileName);
    	}
    	return "file://" + folder + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException
    {
    	BufferedInputStream inputStream = null;
    	BufferedOutputStream outputStream = null;
		try
		{
			// read may return fewer bytes than the buffer holds, so only bytesRead bytes are
			// written each time.
			byte[] buffer = new byte[8192];
			inputStream =
					new BufferedInputStream(src.createInputStream());
			outputStream =
					new BufferedOutputStream(new FileOutputStream(dest));
			int bytesRead = 0;
			while(true)
			{
				bytesRead = inputStream.read(buffer);
				// -1 marks the end of the asset stream.
				if(bytesRead == -1)
				{
					break;
				}
				else
				{
					outputStream.write(buffer, 0, bytesRead);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Rethrown so that copyPhotoToPictures deletes the partial file and shows the failure
			// toast.
			throw e;
		}
		finally
		{
			try
			{
				if(inputStream != null)
				{
					inputStream.close();
				}
				if(outputStream != null)
				{
					// Closing the buffered output flushes its last bytes; an IOException here is
					// also rethrown and is treated as a failed copy.
					outputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
    	
    }

    /**
     * Returns null when sharing is disabled or the index has no photo; onContextItemSelected
     * checks for that before starting the chooser.
     */
    private Intent createShareIntent(int which)
    {
        Intent target = null;
        if (shareEnabled)
        {
            Intent intent = null;
            if(shareEnabled)
            {
                intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed whatever the asset's extension.
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(which);
                if(photoPath != "")
                {
                	
                    // Joins the FileAssetProvider authority to the asset-relative path, so the
                    // receiving app reads the image through that provider.
                    Uri pathURI = Uri.parse("content://com.mivorio.dev649829.app776017.provider.FileAssetProvider/" + photoPath);
                	intent.putExtra(Intent.EXTRA_STREAM, pathURI);
                	
                }
                else
                {
                	intent = null;
                }
            }
            if(intent != null)
            {
                target = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return target;
    }

    private String getPhotoPath(int which)
    {
    	String photoPath = "";
        String[] files = getResources().getStringArray(R.array.Gallery142571_photo_files);
        // The index is checked against the files array, and blank entries are treated like missing
        // ones.
        if(which >= 0 && which < files.length && !"".equals(files[which]))
        {
            photoPath = "Gallery142571/gallery_776017_649829_142571/" + files[which];
        }
        return photoPath;
    }

    protected void onResume()
    {
        super.onResume();
    }

    private void setAsWallpaper(int which)
    {
       	if(wallpaperEnabled)
    	{
        	String photoPath = "";
        	// On builds below GINGERBREAD without the set-as chooser, the asset is decoded
        	// straight into WallpaperManager; the receiver confirms success.
        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.canUseSetAsChooser())
        	{
        		photoPath = getPhotoPath(which);
        		if(photoPath != "")
        		{
        			try
                	{
                		// Set before the call so the broadcast that setStream causes finds it
                		// true; the catch block resets it on failure.
                		wallpaperPending = true;
                		AssetManager assetManager = getResources().getAssets();
                		InputStream assetStream = assetManager.open(photoPath);
                		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                		try
                		{
                			wallpaperManager.setStream(assetStream);
                		} finally
                		{
                			// The stream is closed even when setStream throws.
                			assetStream.close();
                		}
                		getActivityTitleForAnalytics();
                	} catch (IOException e)
                	{
                		wallpaperPending = false;
                		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                	}
        		}
        	}
        	else
        	{
            	if(wallpaperEnabled)
            	{
            		photoPath = getPhotoPath(which);
                	if(photoPath != "")
                	{
                		Uri mediaUri = null;
                	    // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the
                	    // source extension.
                	    Uri uri = copyPhotoToPictures(which, wallpaperEnabled);
                		File file = new File(uri.getPath());
                		String filePath = file.getAbsolutePath();
                		ContentResolver resolver = getContentResolver();
                		// Looks for an existing MediaStore row whose DATA column equals the
                		// absolute path of the copy.
                		Cursor cursor = resolver.query(
                				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                				new String [] { MediaStore.Images.ImageColumns._ID },
                		 		MediaStore.Images.ImageColumns.DATA + "=? ",
                				new String[] { filePath }, null);
                				
                		if(cursor != null && cursor.moveToFirst())
                		{
                			int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
                			int imageID = cursor.getInt(columnIndex);
                			// Builds the row's content URI by appending its ID, for example ID 42
                			// gives EXTERNAL_CONTENT_URI + "/42".
                			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                		}
                		else
                		{
                			// No row yet, since the scan may not have run; a row holding only the
                			// path is inserted, provided the copy still exists. A failed copy was
                			// deleted, so no URI is formed and nothing is offered.
                			if(file.exists())
                			{
                				ContentValues values = new ContentValues();
                				values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                				mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                			}
                		}
                		if(cursor != null)
                		{
                			cursor.close();
                		}
                		if(mediaUri != null)
                		{
                		    // ACTION_ATTACH_DATA lets the user choose an app that takes the image,
                		    // for example as wallpaper; the grant flags give that app access to
                		    // the MediaStore URI.
                		    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                		    wallpaperIntent.setDataAndType(mediaUri, "image/*"); 
                		    wallpaperIntent.putExtra("mimeType", "image/*");
                		    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                		    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                		    Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                		    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		    getActivityTitleForAnalytics();
                	        try
                	        {
                	       	    startActivity(chooser);
                	        } catch(ActivityNotFoundException e)
                	        {
                	        	// No app handles the chooser: a device-specific workaround is used
                	        	// where DeviceUtils asks for it, otherwise the asset is set
                	        	// directly as on older builds.
                	        	if(DeviceUtils.needsWallpaperWorkaround())
                	        	{
                	        		DeviceUtils.applyWallpaperWorkaround(this);
                	        	}
                	        	else
                	        	{
                	        		try
                	        		{
                	                	if(photoPath != "")
                	                	{
	                	                	try
	                	                	{
	                	                		wallpaperPending = true;
	                	                		AssetManager assetManager = getResources().getAssets();
	                	                		InputStream assetStream = assetManager.open(photoPath);
	                	                		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	                	                		try
	                	                		{
	                	                			wallpaperManager.setStream(assetStream);
	                	                		} finally
	                	                		{
	                	                			assetStream.close();
	                	                		}
	                	                		getActivityTitleForAnalytics();
	                	                	} catch (IOException ex)
	                	                	{
	                	                		wallpaperPending = false;
	                	                		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                	                	}
             		        			}
             		        		} catch(NullPointerException npe)
             		        		{
                	        		}
                	        	}
                    	   }
                		}
                	}
            	}
        	}
    	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = false;
        int photoIndex = pager.getCurrentItem();
        // Group IDs match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
        // group 2 is consumed with no action.
        if (photoIndex != -1)
        {
            result = true;
            switch (item.getGroupId())
            {
            case 1:
                if(wallpaperEnabled)
                {
                	checkStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if(shareEnabled)
                {
                    Intent intent = createShareIntent(photoIndex);
                    if(intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
            }
        }
        else
        {
        	result = super.onContextItemSelected(item);
        }
        return result;
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        boolean result = true;
        switch (itemId)
        {
        case R.id.share:
	    	startActivity(createShareIntent(pager.getCurrentItem()));
        	break;
        case R.id.set_as_wallpaper:
        	checkStoragePermission();
        	break;
        case R.id.captions:
        	{
                // The new value is stored first, so pages built later through getItem or updated
                // by the page callbacks use it.
                captionsShown = !captionsShown;
                int index = pager.getCurrentItem();
                // Only the visible page animates; the loop below updates the other live pages
                // instantly.
                setFragmentCaptions(index, captionsShown, true);
                for(int position = 0; position < pagerAdapter.getCount(); position++)
                {
                	Fragment fragment = null;
            		// Pages without a live fragment are skipped; they pick up captionsShown when
            		// they are rebuilt.
            		WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(position);
            		if(fragmentRef != null)
            		{
            			fragment = fragmentRef.get();
            		}
                	if(position != index && fragment != null)
                	{
                		PhotoViewerFragment pvFragment = (PhotoViewerFragment)fragment;
                		pvFragment.setCaptionVisible(captionsShown, false);
                	}
                }
                break;
        	}
        default:
        	result = super.onOptionsItemSelected(item);
        	break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
        	// Menu items for disabled features are removed from the inflated menu.
        	if(!captionsEnabled)
        	{
        		menu.removeItem(R.id.captions);
        	}
        	if(!wallpaperEnabled)
        	{
        		menu.removeItem(R.id.set_as_wallpaper);
        	}
        }
        if (shareEnabled)
        {
            // Added in code rather than inflated and always shown in the action bar with the share
            // icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }
    
    @Override
    protected boolean isParentReachable()
    {
    	// The parent screen is reachable only while the theme helper reports the "material" theme.
    	return themeHelper.usesTheme(this, "material");
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
        if(outState != null)
        {
        	// Read back in onCreate and onRestoreInstanceState, with true as the default when
        	// missing.
        	outState.putBoolean("CaptionState", captionsShown);
		}
	}
    
    @Override
	protected void onRestoreInstanceState(Bundle state)
	{
    	if(state != null)
    	{
    		// Runs after onCreate and sets the same value again from the saved state.
    		captionsShown = state.getBoolean("CaptionState", true);
    	}
		super.onRestoreInstanceState(state);
	}
	
    /**
     * captionsShown and imageCache must be set before setAdapter, because getItem reads both
     * when the pager builds its first pages. The receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery142571_activity_title);
		if(savedInstanceState != null)
		{
			// A saved state keeps the user's last caption toggle; a fresh start uses
			// captionsEnabled.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
		    captionsShown = captionsEnabled;
		}
        imageCache = ImageCache.create(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // 16 dp converted to pixels for the current density, for example 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if(restoreIndex)
        {
            // The "index_position" extra picks the opening page without animation; a missing extra
            // or -1 keeps page 0.
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
            {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1)
            {
            	pager.setCurrentItem(index, false);
            }
        }
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), BannerPlacement.CONTENT);
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    public void onBackPressed()
    {
    	super.onBackPressed();
    }

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery142571_activity_title);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
    @Override
    protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
    
	@Override
	protected int getDetailOverridesResId()
	{
		int res = super.getDetailOverridesResId();
		// Each unpinned detail style is mapped to its pinned counterpart, so the toolbar stays
		// pinned here; any other style passes through unchanged.
		if(res == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(res == R.style.DetailOverrides_UnpinnedNoImage)
		{
			res = R.style.DetailOverrides_PinnedNoImage;
		}
		return res;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

}
