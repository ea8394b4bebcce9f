/*
 * Lets the user pick a phone contact and hands its first number back to the calling screen. A
 * worker thread reads the contacts once and passes them one by one through a Handler to the UI
 * thread, which appends them to the list the adapter shows. The finished list is then copied into
 * an application-wide cache, so later openings reuse it at once. bStopThread is set when the user
 * picks or leaves; it ends the scan early and keeps a partial list out of the cache.
 */
package com.pelmerel.addressbook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.activity.locallife.TelRechargeActivity;
import com.pelmerel.adapter.AddrbookListAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddrBookActivity extends BaseActivity implements View.OnClickListener{
	private AddrbookListAdapter AddAdapter = null;
	private ListView listView;
	private TextView titleText;
	private TextView mTextOk;
	private ImageView infoOperatingIV;
	
	private List<AddrBook> mPeopleList=null;
	
	private Handler mHandler=null;
	private MyThread mythread = null;
	private Animation operatingAnim = null;
	/**
	 * Read by the worker thread between contacts and written by the UI thread when the screen
	 * closes.
	 */
	public boolean bStopThread=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrbook_view);
		if(FenreDorApplication.g_GlobalObject.mPeopleList.size() >0 )
		{
			// The cached list object itself is used, not a copy.
			mPeopleList = FenreDorApplication.g_GlobalObject.mPeopleList;
			InitView(mPeopleList);
			listView.setVisibility(View.VISIBLE);
		}
		else
		{
			mPeopleList = new ArrayList<AddrBook>();
			if (mPeopleList.size()==0)
			{
				// The handler is created here on the UI thread with no Looper argument, so its
				// messages run on the main thread, where the list and adapter may be touched.
				mHandler=new MyHandler();
		        MyThread m=new MyThread();
		        new Thread(m).start();
		        // The adapter is bound to the still-empty list, and the handler fills it in as
		        // contacts arrive.
		        InitView(mPeopleList);
			}
		}
	}
	
	private void InitView(List<AddrBook> list)
	{	
		listView = (ListView)findViewById(R.id.addrbookList);
		
        titleText = (TextView)findViewById(R.id.tv_title_zzx); 
        titleText.setText("通讯录");
        
        ImageView back = (ImageView) findViewById(R.id.iv_back_zzx);
		back.setOnClickListener(this);
		
        AddAdapter =new AddrbookListAdapter(this, list);
        listView.setAdapter(AddAdapter);
        
        AddAdapter.notifyDataSetChanged();
	}
	
	public void setTel(int pos)
	{
		bStopThread=true;
		Intent intent = new Intent(AddrBookActivity.this, TelRechargeActivity.class);
		Bundle bundle = new Bundle();
		// pos indexes the same list the adapter displays. A contact with no number gives a
		// RESULT_OK result that carries no "tel" extra.
		AddrBook people=mPeopleList.get(pos);
		if(people.getTels().size()>0)
			bundle.putString("tel", people.getTels().get(0));
		intent.putExtras(bundle);
		setResult(RESULT_OK,intent);
		AddrBookActivity.this.finish();
	}
	
	private void Animation()
	{
    }
	
	private void getContactInfo() 
	{
		 Cursor cursor=this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,null,null, null,null);
		 if(cursor==null)
		 	return;
		 // Each row is one contact. bStopThread is checked before each row, so closing the screen
		 // stops the scan at the next row.
		 while(cursor.moveToNext())
		 {
			 if(bStopThread)
				 break;
			 //新建一个联系人实例
	         AddrBook people = new AddrBook();
	         //获取联系人ID
	         String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	         people.setID(contactId);
	         //获取联系人的名字
	         String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
	         people.setName(name);
	         
	         //获取联系人电话号码
	         String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	         // HAS_PHONE_NUMBER is "1" for a contact with numbers. Only such contacts are queried
	         // for phones and sent, so contacts without any number never reach the list.
	         if (hasPhone.equalsIgnoreCase("1"))
	        	 hasPhone = "true";
	         else
	        	 hasPhone = "false";		
	         if (Boolean.parseBoolean(hasPhone))
	         {
	        	 
	        	 // Phone rows are filtered by this contact's id. Null and empty numbers are
	        	 // skipped, so a contact can still arrive with an empty phone list.
	        	 Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
	        	 while(phones.moveToNext())
	        	 {
	        		 //手机
	        		 String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                 if(phoneNumber==null)
	                 {
	                	 continue;
	                 }
	                 if(phoneNumber.isEmpty())
	                 {
	                 	continue;
	                 }
	                 people.addTel(phoneNumber);  
	        	 }
	        	 phones.close();
	        	 Message msg=new Message();
	        	 Bundle data=new Bundle();
	        	 data.putParcelable("people", people);
	        	 msg.setData(data);
	        	 mHandler.sendMessage(msg);
	         }
		 }
		 cursor.close();
	}
	
	class MyHandler extends Handler
	{
		public MyHandler()
		{
			
		}
	    public MyHandler(Looper L)
		{
            super(L);
		}
	    
	    @Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
			listView.setVisibility(View.VISIBLE);
			// The worker's final message carries no data, so people is null and only the list's
			// visibility changes.
			AddrBook people= msg.getData().getParcelable("people");
			
	        if(people!=null)
	        {
	        	mPeopleList.add(people);
	        	AddAdapter.notifyDataSetChanged();
	        }
	    }
	}
	
	class MyThread implements Runnable
	{
		@Override
		public void run()
		{
			 if(mPeopleList.size()==0)
	         {
	        	 getContactInfo();
				 // This empty message is queued after every contact message, so it is handled
				 // last.
				 Message msg=new Message();
				 mHandler.sendMessage(msg);
				 // The global cache is filled on the UI thread after the queued contacts, only by a
				 // scan that was not stopped, and only while the cache is still empty.
				 mHandler.post(new Runnable() {
					 @Override
					 public void run() {
						 if(!bStopThread)
							 if(FenreDorApplication.g_GlobalObject.mPeopleList.size()==0)
								 FenreDorApplication.g_GlobalObject.mPeopleList.addAll(mPeopleList);
					 }
				 });
	         }
		}
	}
   
    @Override
	public void onClick(View v) 
    {	
    	Intent intent;
		switch (v.getId()) {
			case R.id.iv_back_zzx:
		        // The scan is stopped before finishing so a partial list is not cached; the caller
		        // receives RESULT_CANCELED.
		        bStopThread=true;
				intent = new Intent(AddrBookActivity.this, TelRechargeActivity.class);
				setResult(RESULT_CANCELED,intent);
				AddrBookActivity.this.finish();
				break;
			default:
				break;
		}
	}
}
