package com.lordavia.picture;

public class PictureKey {
    private String path;
    private int width;
    private int height;

    private int index;
    
    private PictureType type;

    public PictureKey(String path, int width, int height, int index, PictureType type) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.index = index;
        this.type = type;
    }

    /**
     * Keys of different types are unequal. ADMOB and GDTUnion keys compare path, width and
     * height, and every other type compares path and index. Anything that isn't a PictureKey is
     * unequal, and a null path on this key throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if(o instanceof PictureKey){
        	PictureKey other = (PictureKey)o;
        	
        	if(this.type==PictureType.TYPE_ADMOB){
        		if(!this.path.equals(other.path) || this.type!=other.type || this.width!=other.width || this.height!=other.height){
        			result = false;
        		}
        	}else if(this.type==PictureType.TYPE_GDTUnion){
        		if(!this.path.equals(other.path) || this.type!=other.type || this.width!=other.width || this.height!=other.height){
        			result = false;
        		}		
        	}else {
        		if(!this.path.equals(other.path) || this.type!=other.type || this.index!=other.index){
        			result = false;
        		}
			}
	    }
        else{
        	result = false;
        }

        return  result;
    }

    /**
     * Only the path takes part in every type's equality, so equal keys hash alike.
     */
    @Override
    public int hashCode() {
        return path.hashCode();
    }

    public PictureType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public enum PictureType{
        TYPE_XIAOMI_BIG_PIC,
        TYPE_XIAOMI_SMALL_PIC,
        TYPE_XIAOMI_GROUP_PIC,
        TYPE_FACEBOOK_ALL,
        TYPE_FACEBOOK_SMALL,
        TYPE_ADMOB,
        TYPE_OPPO_SMALL,
        TYPE_OPPO_BIG,
        TYPE_GDTUnion,
        TYPE_BAIDU_SMAIL,
        TYPE_BAIDU_BIG
    }
}
