/*
 * Holds one seat's fields as text exactly as set; nothing is parsed or checked here. Code that
 * places seats must parse graphRow and graphCol to numbers itself, and every field stays null
 * until set.
 */
package com.bellalin.data;

/**
 * One seat of a show's seat map, one per ShowSeatState element. graphRow and graphCol are the
 * 1-based grid cell as text; seatRow and seatCol are the labels shown to the user.
 */
public class CinemaSeat {
	private String seatCode;
	private String seatAreaCode;
	/**
	 * The grid position, which can differ from the seatRow and seatCol labels; an aisle cell has a
	 * position but no label of its own.
	 */
	private String graphRow;
	private String graphCol;
	private String seatRow;
	private String seatCol;
	private String loveInd;
	private String seatState;

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public String getSeatAreaCode() {
		return seatAreaCode;
	}

	public void setSeatAreaCode(String seatAreaCode) {
		this.seatAreaCode = seatAreaCode;
	}

	public String getGraphRow() {
		return graphRow;
	}

	public void setGraphRow(String graphRow) {
		this.graphRow = graphRow;
	}

	public String getGraphCol() {
		return graphCol;
	}

	public void setGraphCol(String graphCol) {
		this.graphCol = graphCol;
	}

	public String getSeatRow() {
		return seatRow;
	}

	public void setSeatRow(String seatRow) {
		this.seatRow = seatRow;
	}

	public String getSeatCol() {
		return seatCol;
	}

	public void setSeatCol(String seatCol) {
		this.seatCol = seatCol;
	}

	public void setLoveInd(String loveInd) {
		this.loveInd = loveInd;
	}

	public String getSeatState() {
		return seatState;
	}

	public void setSeatState(String seatState) {
		this.seatState = seatState;
	}
}
