/*
 * Background loop that sleeps on its own monitor until another thread notifies it, then repeatedly
 * disconnects and reconnects the client with a 15000 ms login timeout until connect returns 0.
 */
package com.lanvotia.qinzn.protocol;

public class Reconnector implements Runnable{
	
	private ChatClient client = null;

	public void setClient(ChatClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		boolean connected = false;
		while(true)
		{
			try {
				connected = false;
		        synchronized(this){
		        	wait();  
		        }
		        	// The monitor is held only for the wait, so a reader or heartbeat thread that
		        	// notifies is not blocked while the connection is made again.
		        	while(!connected)
			        {
			        	client.disconnect();
			        	if( client.connect(15000)==0)
				        {
				        	System.out.println("系统重连成功");
				        	connected = true;
				        }else{
				        	System.out.println("系统重连失败");
				        }
			        	// This 8000 ms pause follows every attempt, including the successful one,
			        	// before the loop goes back to waiting.
			        	Thread.sleep(8000);
			        }
		        
			} catch (InterruptedException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

}
