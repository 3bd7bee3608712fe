/*
 * Keeps three user lists: awaiting response, invited, and friends. Users are added as User objects
 * and removed by username. sort moves offline users behind online ones in each list.
 */
package com.belrotro.media.choibaionline.data;

import java.util.Vector;

public class FriendList {
	public Vector<User> vWaitResponse = new Vector<User>();
	public Vector<User> vInvited = new Vector<User>();
	public Vector<User> vFriend = new Vector<User>();
	
	public void addWaitResponse(User user){
		vWaitResponse.addElement(user);
	}
	
	public void addInvited(String username){
	}
	
	public void addInvited(User user){
		vInvited.addElement(user);
	}
	
	public void addFriend(String username){
	}
	
	public void addFriend(User user){
		vFriend.addElement(user);
	}

	public void sort(){
		vFriend = sortOnlineToTop(vFriend);
		vWaitResponse = sortOnlineToTop(vWaitResponse);
		vInvited = sortOnlineToTop(vInvited);
	}
	
	/**
	 * Scans from the end, moving offline users into vTemp, then appends them. Online users keep
	 * their order, but offline ones come out reversed: offline A then B ends as B then A at the
	 * tail. The same vector is modified and returned.
	 */
	private Vector<User> sortOnlineToTop(Vector<User> vUser){
		Vector<User> vTemp = new Vector<User>();
		for(int i=vUser.size()-1;i>=0;i--){
			User u = vUser.elementAt(i);
			if(!u.isOnline()){
				vTemp.addElement(u);
				vUser.removeElementAt(i);
			}
		}
		for(int i=0;i<vTemp.size();i++){
			vUser.addElement(vTemp.elementAt(i));
		}
		return vUser;
	}
	
	/**
	 * Removes only the first user whose name matches, then stops.
	 */
	public void removeWaitResponse(String username){
		for(int i=0;i<vWaitResponse.size();i++){
			User user = vWaitResponse.elementAt(i);
			if(user.getUsername().equals(username)){
				vWaitResponse.removeElement(user);
				return;
			}
		}
	}
	
	public void removeFriend(String username){
		for(int i=0;i<vFriend.size();i++){
			User user = vFriend.elementAt(i);
			if(user.getUsername().equals(username)){
				vFriend.removeElement(user);
				return;
			}
		}
	}
}
