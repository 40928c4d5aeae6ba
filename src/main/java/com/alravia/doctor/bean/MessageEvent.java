/*
 * Groups small event classes that the app passes between its parts. OrderEvent and
 * ConnectionConflictEvent carry no data and signal by their type alone. CommentArtcleEvent and
 * ResendMessageEvent hold values that are set in their constructors and exposed only through
 * getters, so these values never change after construction.
 */
package com.alravia.doctor.bean;

public class MessageEvent {

	public static class OrderEvent{
		
	}
	
	public static class CommentArtcleEvent{
		private int artcleId;
		private int commentsCount;
		public CommentArtcleEvent(int artcleId, int commentsCount) {
			this.artcleId = artcleId;
			this.commentsCount = commentsCount;
		}
		public int getArtcleId() {
			return artcleId;
		}
		public int getCommentsCount() {
			return commentsCount;
		}
		
	}
	
	public static class ResendMessageEvent{
		private int pos; 

		public ResendMessageEvent(int pos) {
			this.pos = pos;
		}

		public int getPos() {
			return pos;
		}
		
		
	}
	
	public static class ConnectionConflictEvent{
		
	}
	
}
