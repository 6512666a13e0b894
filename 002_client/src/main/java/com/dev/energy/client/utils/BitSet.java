/*
 * A growable array of boolean flags that can be sent over GWT RPC; set extends the array when
 * needed, while get rejects indexes past the end.
 */
package com.dev.energy.client.utils;

import com.google.gwt.user.client.rpc.IsSerializable;

public class BitSet implements IsSerializable{
	private boolean[] bits;
	/**
	 * GWT RPC needs this no-argument constructor, and it leaves bits unassigned.
	 */
	public BitSet(){};
	public BitSet(int size){
		bits = new boolean[size];
		clear();
	}
	
	public BitSet(BitSet value){
		this(value.size());
		for(int i = 0;i < bits.length;i++){
			bits[i] = value.get(i);
		}
	}

	public void clear(){
	    for (int i = 0; i < bits.length; i++) {
	      bits[i] = false;
	    }
	}
	
	/**
	 * 返回值为true的长度
	 */
	public int trueSize(){
		int result = 0;
		for (int i = 0; i < bits.length; i++) {
			if (bits[i]) {
				result++;
		    }
		}
		return result;
	}
	
	/**
	 * Only this method grows the array, so get and clear(int) need an index that is already inside
	 * it.
	 */
	public void set(int row) {
		ensureCapacity(row + 1);
	    bits[row] = true;
	}
	
	public boolean get(int row){
	    if (row >= bits.length) {
	      throw new IndexOutOfBoundsException("Index: " + row + ", Size: " + bits.length);
	    }
	    return bits[row];
	}
	
	public void clear(int row){
		bits[row] = false;
	}

	  public int size() {
	    return bits.length;
	  }
	  
	  /**
	   * 如果不够长度就自动增加长度
	   * @param unitsRequired 需要的长度
	   */
	  private void ensureCapacity(int unitsRequired) {
		  if(bits.length < unitsRequired){
			  // The new length is the larger of double the old length and the required length:
			  // from 4, set(5) needs 6 and gets 8, while set(9) needs 10 and gets 10.
			  int request = (2*bits.length) > unitsRequired ? (2*bits.length) : unitsRequired;  
			  boolean[] newBits = new boolean[request];
			  for(int i = 0;i < bits.length;i++){
				  newBits[i] = bits[i];
			  }
			  bits = newBits;
		  }
	}
}
