/*
 * Shows a blocking progress dialog, then on a background task copies advertisement media files on
 * external storage from the hidden ".mimsposters" folder into folders chosen by advertisement
 * type. Records come from DatabaseAdapter and are read into a list before any copying starts. When
 * the loop ends, the task clears the move flag in DPPrefManager, dismisses the dialog and opens
 * DPHomeActivity half a second later from the main looper.
 */
package com.velnorix.dimsplus.models

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.velnorix.dims.R
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.utilities.createDir
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard
import java.io.File

fun LoadImageModels(activity: Activity){
    val databaseAdapter = DatabaseAdapter(activity)
    val dataAdapter = DataAdapter(activity)
    val mView: View = LayoutInflater.from(activity).inflate(R.layout.dp_file_copying_alert,null,false)
    val mBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
        .setView(mView)
    val mAlertDialog = mBuilder.create()
    mBuilder.setCancelable(false)
    // The dialog cannot be closed by back press or outside touch, so the user waits until the copy
    // task finishes.
    mAlertDialog.setCancelable(false)
if (mAlertDialog.window != null) {
    mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}
    mAlertDialog.show()

    object : AsyncTask<String, Void, Void>() {

        override fun doInBackground(vararg strings: String): Void? {
            createDir()

            databaseAdapter.open()
            // The whole list is read before the database is closed, so the loop below works on
            // this snapshot.
            val adv_data: ArrayList<Advirtise> = databaseAdapter.getAllAdd
            databaseAdapter.close()

            dataAdapter.open()
            for (data: Advirtise in adv_data) {
                // Only records whose type is not "3" and whose xhdpi is non-empty go on to the
                // copy step.
                if (data.type!="3") {
                    if (data.xhdpi.isNullOrEmpty()) {
                        continue
                    }
                } else{
                    continue
                }
                val string_xhdpi = data.xhdpi
                // Takes the first 13 characters, the length of "advertisement"; for example
                // "advertisement_2.jpg" matches and is not copied.
                var file_xhdpi = string_xhdpi!!.substring(0, 13)
                if (file_xhdpi != "advertisement") {
                    val file_name = data.name!!
                    var copy_file_extension = "jpg"
                    // Types "1" to "4" map to jpg and any other type maps to mp4.
                    when(data.type){
                        "1" -> copy_file_extension = "jpg"
                        "2" -> copy_file_extension = "jpg"
                        "3" -> copy_file_extension = "jpg"
                        "4" -> copy_file_extension = "jpg"
                        else -> copy_file_extension = "mp4"
                    }

                    // Strips ".jpg" and ".mp4" from the name and then adds the chosen extension,
                    // so name "offer.mp4" with type "5" gives ".mimsposters/offer.mp4".
                    var  copymedia = File(Environment.getExternalStorageDirectory().toString() + "/.mimsposters/"+file_name.replace(".jpg","").replace(".mp4","")+".$copy_file_extension")
                    var copy_to = ""
                    // Integer.parseInt throws NumberFormatException if type is not numeric.
                    var type_number = Integer.parseInt(data.type)
                    // Target folder depends on the advertisement type
                    when (type_number) {
                        1 -> {copy_to = "dimsplus/popup"}
                        2 -> {copy_to = "dimsplus/bottombanner"}
                        3 -> {copy_to = "dimsplus/banner"}
                        else -> {copy_to = "dimsplus/default"}
                    }
                    // The destination keeps the same base name and extension as the source, under
                    // the folder picked above.
                    var to_file = File(Environment.getExternalStorageDirectory().toString() + "/$copy_to/"+file_name.replace(".jpg","").replace(".mp4","")+".$copy_file_extension")
                    Log.e("image_copy",data.type.toString())
                    Log.e("image_copy","from file-> "+Environment.getExternalStorageDirectory().toString() + "/.mimsposters/"+string_xhdpi.substring(string_xhdpi.lastIndexOf('/')+1, string_xhdpi.lastIndexOf('.'))+".$copy_file_extension")
                    Log.e("image_copy","to file -> "+Environment.getExternalStorageDirectory().toString() + "/$copy_to/"+file_name.replace(".jpg","").replace(".mp4","")+".${copy_file_extension}")
                    try {
                        // Overwrite is true, so an existing destination file is replaced; any
                        // exception here is swallowed and the loop continues with the next record.
                        copymedia.copyTo(to_file,true,DEFAULT_BUFFER_SIZE)
                     } catch (e: Exception) {

                     }
                }
            }
            dataAdapter.close()
            // The flag is cleared only after every record has been processed.
            DPPrefManager(activity).setIS_MOVE_FROM(false)
            mAlertDialog.dismiss()
            // Posting to the main looper runs the navigation on the UI thread, 500 ms after this
            // point.
            Handler(Looper.getMainLooper()).postDelayed({
               forWard(activity,DPHomeActivity(),null,true)
            }, 500)
            return null
        }
    }.execute()
}
