/*
 * Posted by ArenaHandler after it appends a comment page: scrolls the main view to the top and
 * resizes the comment list to fit its rows.
 */
package com.obdetix;

class ScrollAndRefreshRunnable implements Runnable {

	final ArenaHandler handler;
	
	ScrollAndRefreshRunnable(ArenaHandler handler){
		this.handler=handler;
	}
	@Override  
    public void run() {  
          
		handler.activity.mainScroll.scrollTo(0, 0);
        handler.activity.setListViewHeightBasedOnChildren(handler.activity.commentsListView);
       
    }
}
