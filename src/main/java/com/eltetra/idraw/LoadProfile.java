/*
 * Shows a filterable list and, when a row is tapped, hands that row's text back to the activity
 * that started it under the extra key "text", then closes.
 */
package com.eltetra.idraw;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class LoadProfile  extends ListActivity  {

	String text_final = "null";
	Bundle extras = new Bundle();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                // Each row view is cast to TextView, so the row layout must be a TextView.
                text_final = ((TextView) view).getText().toString();
	            Toast.makeText(getApplicationContext(), ((TextView) view).getText(), Toast.LENGTH_SHORT).show();

				Intent i = new Intent();
				extras.putString("text", text_final);
				i.putExtras(extras);
				// The result is set before finish so the caller receives RESULT_OK with the chosen
				// text.
				setResult(RESULT_OK, i);
				finish();
			}
        });

    }


}
