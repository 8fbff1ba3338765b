/*
 * Posted by ArenaHandler after a first comment page, to scroll the main view back to the top.
 */
package com.obdetix;

class ScrollToTopRunnable implements Runnable {

	final ArenaHandler handler;
	
	ScrollToTopRunnable(ArenaHandler handler){
		this.handler=handler;
	}
	@Override  
    public void run() {  
          
		handler.activity.mainScroll.scrollTo(0, 0);
      
    }
}
