/*
 * Background thread that drains the owning SessionService's queue, offering each pending session
 * to the service's recorder and deleting the local copy once the recorder accepts it. Between
 * passes it waits on its own monitor: wakeUp rouses it to drain the queue again, and stopSending
 * ends the loop.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.session.Session;

final class SessionSenderThread extends Thread
{
	final SessionService service;
	private boolean running = false;
	private Context context;

	public SessionSenderThread ( SessionService service, Context context )
	{
		super ( "Session Sender" );
		this.service = service;
		this.context = context;
	}	

	@Override
	public final void run()
	{
		running = true;
		
		while ( running )
		{
			//process all queued sessions
			while ( !service.store.isEmpty () && running )
			{
				// Each session is dequeued before the checks, so one that is not pending, or that
				// meets no recorder, leaves the queue without being retried here.
				final Session session = service.store.dequeue ();
				
				//attempt to persist
				if ( service.recorder != null && session.isPending () )
				{
					try
					{
						LoggerModule.getLogger ().debug ( "Recording session of type [" + session.getType() + "] " + session.getStartTimeMS () );
			
						//attempt to send to server
						if ( service.recorder.accept ( session ) )
						{ 
							//if sent, destroy locally
							if ( session.delete ( context ) )
							{
								LoggerModule.getLogger ().debug ( "Destroyed local session record " + session.getStartTimeMS () );
							}
						}
					}
					catch ( Exception ex )
					{
						ErrorReporter.logWarning ( "Failed to record session", ex );
					}
				}
				else
				{
					LoggerModule.getLogger ().warn ( "No transport for session recording" );
				}
			}
			
			//sleep
			synchronized ( this )
			{
				// Checked again under the lock, so a stopSending that ran after the queue was
				// drained is seen before the thread waits.
				if ( running )
				{
					try
					{
						wait();
					}
					catch ( InterruptedException e )
					{
						//ignore
					}
				}
			}
		}
	}

	public final synchronized void stopSending()
	{
		running = false;
		this.notifyAll();
	}

	public final synchronized void wakeUp()
	{
		this.notifyAll();
	}
}
