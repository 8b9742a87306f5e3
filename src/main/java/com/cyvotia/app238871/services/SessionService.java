package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.session.NewDownload;
import com.cyvotia.app238871.session.Session;
import com.cyvotia.app238871.session.SessionPredicate;
import com.cyvotia.app238871.session.SessionQueue;
import com.cyvotia.app238871.session.SessionType;
import com.cyvotia.app238871.session.api.SessionUploader;

import java.io.IOException;

/**
 * Keeps a queue of sessions and sends them from a single background thread. onStart must run
 * before onResume, because onResume uses the queue and the thread without a null check.
 */
public final class SessionService extends AbstractModule
{	
	SessionQueue store;
	SessionPredicate recorder;
	private SessionSenderThread senderThread = null;
	private long lastOpenTime = -1;
		
	@Override
	protected final synchronized boolean onStart ( Context context ) throws IOException 
	{
		//load unsent sessions
		store = new SessionQueue ();
		// Unsent sessions are loaded before the sender starts, so they go out first.
		store.restore ( context );
		
		//initialize the session reporter
		SessionUploader reporter = new SessionUploader ();
		reporter.configure ();
		recorder = reporter;
		
		//start the sender thread
		if ( senderThread != null )
		{
			// Stops an earlier sender before replacing it, so two threads never drain the same
			// queue.
			senderThread.stopSending ();
		}
		senderThread = new SessionSenderThread ( this, context );
		// Daemon, so the sender never keeps the process alive.
		senderThread.setDaemon ( true );
		senderThread.start ();
		
		//queue download session if it was not saved yet
		NewDownload session = new NewDownload ();
		// The saved flag persists, so the download session is queued only once, not on every
		// start.
		if ( !session.isSaved ( context ) )
		{
			session.save ( context ); //saved, so it is queued only once
			store.enqueue ( session );
			senderThread.wakeUp ();
		}
		
		return true;
	}
	
	@Override
	public final void onResume ( Context context ) throws IOException 
	{
		super.onResume ( context );
		
		//load unsent sessions
		store.restore ( context );
		
		//queue open, if the last one was more than 10 seconds ago
		long now = System.currentTimeMillis ();
		// lastOpenTime starts at -1, so the first resume always queues an open. A resume at t and
		// another at t+5 s give only one open.
		if ( now - lastOpenTime > 10000 )
		{
			lastOpenTime = now;
			Session session = new Session ( SessionType.OPEN );
			session.start ();
			session.save( context );
			store.enqueue ( session );
		}
		
		//wake up sender thread
		senderThread.wakeUp ();
	}
	
	@Override
	protected final void onStop ( Context context )
	{
		if ( senderThread != null )
		{
			senderThread.stopSending ();
			senderThread = null;
		}
	}
}
