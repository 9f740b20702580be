/*
 * Holds, as static strings, an HTML page and the JavaScript that drives a Google Maps map inside a
 * WebView and reports map, marker and search events back to Java through a bridge object on
 * window. On load the page creates the shared overlay lists and the location overlays that the
 * script strings then work on as globals. Overlays are addressed by numeric id, the index at which
 * their options object and later the built overlay were pushed. Options are collected first, an
 * Init call builds the overlay from them, and later calls change it and redraw through mapRefresh.
 */
package com.bosch.myspin.serversdk.maps;

/**
 * HTML page and JavaScript sources for the map that is shown in a WebView.
 * The scripts report map events to the Java side through
 * window.MySpinJavaScriptHandler.
 */
public class MapWebAssets {
    /**
     * The four location variables are declared before any script loads, and the Maps API tag comes
     * before the helper scripts because the directions script builds services at top level.
     * initialize runs on window load and creates empty lists, the traffic layer and the location
     * overlays. Their z-indexes of 1002, 1001 and 1000 stack the dot above the direction arrow
     * above the accuracy marker. locationCircle is fully transparent and starts with radius 0.
     * Only its bounds are read, to size locationCircleMarker, which draws the accuracy area at
     * fill opacity 0.4.
     */
    protected static String mapPageHtml = "<!DOCTYPE html>"
            + "<html>"
            + "  <head>"
            + "    <title>MySpinMap</title>"
            + "    <meta name='viewport' content='initial-scale=1.0, user-scalable=no'>"
            + "    <meta charset='utf-8'>"
            + "    <style>"
            + "      html, body, #map-canvas "
            + "      {"
            + "        margin: 0;"
            + "        padding: 0;"
            + "        width: 100%;"
            + "        height: 100%;"
            + "      }"
            + "    </style>"
            + "    "
            + "    <script>"
            + "    	var locationMarker;"
            + "		var locationMarkerDirection;"
            + "		var locationCircle;"
            + "		var locationCircleMarker;"
            + "    </script>"
            + "    <script src='https://maps.googleapis.com/maps/api/js?v=3.key=&sensor=false&libraries=geometry,places'></script>"
            + "    <script src='myspinmap.js'></script>"
            + "    <script src='myspincircle.js'></script>"
            + "    <script src='myspinmarker.js'></script>"
            + "    <script src='myspinpolygon.js'></script>"
            + "    <script src='myspinpolyline.js'></script>"
            + "            <script src='myspinlocation.js'></script>"
            + "    <script src='myspinplaces.js'></script>"
            + "    <script src='myspindirections.js'></script>"
            + "    <script>"
            + "      function initialize() {"
            + "        trafficLayer = new google.maps.TrafficLayer();"
            + "	circleList = new Array();"
            + "	circleOptionsList = new Array();"
            + "		markerList = new Array();"
            + "	markerOptionsList = new Array();"
            + "	infoWindowList = new Array();"
            + "	infoWindowOptionsList = new Array();"
            + "	polygonList = new Array();"
            + "	polygonOptionsList = new Array();"
            + "      	polylineList = new Array();"
            + "	polylineOptionsList = new Array();"
            + "		locationMarker = new google.maps.Marker("
            + "	{"
            + "		icon: "
            +"		{"
            + "			path : google.maps.SymbolPath.CIRCLE,"
            + "        	scale: 7.5,"
            + "        	strokeWeight: 1,"
            + "        	fillColor: \'#64c8eb\',"
            + "        	fillOpacity: 1,"
            + "        	rotation: 0,"
            + "		},"
            + "		flat: true,"
            + "		clickable: false,"
            + "		zIndex: 1002"
            + "     });"
            + "     "
            + "     locationMarkerDirection = new google.maps.Marker({"
            + "		icon: "
            + "		{"
            + "			path : google.maps.SymbolPath.FORWARD_OPEN_ARROW,"
            + "			anchor: new google.maps.Point(0, 11),"
            + "        	scale: 1,"
            + "        	strokeWeight: 2,"
            + "        	fillColor: \'black\',"
            + "        	fillOpacity: 1,"
            + "        	rotation: 180,"
            + "		},"
            + "		flat: true,"
            + "		clickable: false,"
            + "		zIndex: 1001"
            + "     });"
            + "           "
            + "     locationCircleMarker = new google.maps.Marker("
            + "     {"
            + "		icon: "
            + "		{"
            + "			path : google.maps.SymbolPath.CIRCLE,"
            + "        	scale: 7.5,"
            + "        	strokeWeight: 1.0,"
            + "        	strokeOpacity: 1.0,"
            + "        	strokeColor: \'#000000\',"
            + "        	fillColor: \'#64c8eb\',"
            + "        	fillOpacity: 0.4,"
            + "		},"
            + "		flat: true,"
            + "		clickable: false,"
            + "		zIndex: 1000"
            + "     });"
            + "      "
            + "     locationCircle = new google.maps.Circle({"
            + "      	strokeColor: \'#000000\',"
            + "      	strokeOpacity: 0.0,"
            + "      	strokeWeight: 0,"
            + "      	fillColor: \'#000000\',"
            + "      	fillOpacity: 0.0, "
            + "      	radius: 0.0"
            + "      });"
            + "}"
            + "google.maps.event.addDomListener(window, 'load', initialize);"
            + "    </script>"
            + "  </head>"
            + "  <body>"
            + "    <div id='map-canvas'></div>"
            + "  </body>"
            + "</html>";

    /**
     * mySpinMapOptionsInit must run before mySpinMapInit, which passes mapOptions to the map
     * constructor. After that, the option setters only edit that object, and the changes reach the
     * map through mySpinMapSetMapOptions. Type codes 1 to 4 select roadmap, satellite, terrain and
     * hybrid, and any other code leaves the type unchanged. Five camera events each send center,
     * heading, tilt and zoom. mySpinAdjustAccuracyCircle converts the hidden circle's projected
     * width to pixels by multiplying by 2^zoom: 0.001 world units at zoom 16 gives 65.5 pixels, so
     * the icon scale becomes 32.8. mySpinMapMoveCameraZoomTo reruns that adjustment only when the
     * zoom differs or an accuracy argument is passed.
     */
    protected static String mapScript =
            "var map;"
            + "var mapOptions;"
            + "var trafficLayer;"

            + "function mapRefresh()"
            + "{"
            + "	google.maps.event.trigger(map, 'resize');"
            + "}"

            + "function mySpinMapInit()"
            + "{"
            + "	map = new google.maps.Map(document.getElementById('map-canvas'), mapOptions);"

            + "	google.maps.event.addListener(map, 'click', function(mouseEvent)"
            + "	{"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnClick(mouseEvent.latLng.lat(), mouseEvent.latLng.lng());"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'drag', function()"
            + "	{"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnMapDrag();"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'dragend', function()"
            + "	{"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnMapDragEnd();"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'dragstart', function()"
            + "	{"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnMapDragStart();"
            + "  	});"

            + "	google.maps.event.addListener(map, 'bounds_changed', function()"
            + "	{"
            + "		var center = map.getCenter();"
            + "		var bearing = map.getHeading();"
            + "		var tilt = map.getTilt();"
            + "		var zoom = map.getZoom();"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnCameraChange(center.lat(), center.lng(), bearing, tilt, zoom);"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'center_changed', function()"
            + "	{"
            + "		var center = map.getCenter();"
            + "		var bearing = map.getHeading();"
            + "		var tilt = map.getTilt();"
            + "		var zoom = map.getZoom();"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnCameraChange(center.lat(), center.lng(), bearing, tilt, zoom);"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'heading_changed', function()"
            + "	{"
            + "		var center = map.getCenter();"
            + "		var bearing = map.getHeading();"
            + "		var tilt = map.getTilt();"
            + "		var zoom = map.getZoom();"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnCameraChange(center.lat(), center.lng(), bearing, tilt, zoom);"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'tilt_changed', function()"
            + "	{"
            + "		var center = map.getCenter();"
            + "		var bearing = map.getHeading();"
            + "		var tilt = map.getTilt();"
            + "		var zoom = map.getZoom();"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnCameraChange(center.lat(), center.lng(), bearing, tilt, zoom);"
            + "  	});"

            + "  	google.maps.event.addListener(map, 'zoom_changed', function()"
            + "	{"
            + "		var center = map.getCenter();"
            + "		var bearing = map.getHeading();"
            + "		var tilt = map.getTilt();"
            + "		var zoom = map.getZoom();"
            + "		window.MySpinJavaScriptHandler.mySpinMapOnCameraChange(center.lat(), center.lng(), bearing, tilt, zoom);"
            + "  	});"
            + "}"

            + "function mySpinMapAddCircle(id)"
            + "{"
            + "	circleList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapAddMarker(id)"
            + "{"
            + "	markerList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapAddPolygon(id)"
            + "{"
            + "	polygonList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapAddPolyline(id)"
            + "{"
            + "	polylineList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapMapType(type)" // set maptypeid
            + "{"
            + "	switch(type)"
            + "	{"
            + "		case 1:"
            + "			map.setMapTypeId(google.maps.MapTypeId.ROADMAP);"
            + "			break;"
            + "		case 2:"
            + "			map.setMapTypeId(google.maps.MapTypeId.SATELLITE);"
            + "			break;"
            + "		case 3:"
            + "			map.setMapTypeId(google.maps.MapTypeId.TERRAIN);"
            + "			break;"
            + "		case 4:"
            + "			map.setMapTypeId(google.maps.MapTypeId.HYBRID);"
            + "			break;"
            + "		default:"
            + "	}"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapSetMapOptions()" // set mapoptions
            + "{"
            + "	map.setOptions(mapOptions);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapTraffic(enabled)" // gives an overlay for traffic
            // option
            + "{"
            + "	if (enabled)"
            + "	{"
            + "		trafficLayer.setMap(map);"
            + "	}"
            + "	else"
            + "	{"
            + "		trafficLayer.setMap(null);"
            + "	}"
            + "	mapRefresh();"
            + "}"

            + "function mySpinMapMoveCameraZoomTo(zoom, accuracy)" // set new zoom
            + "{"
            + "    var oldZoom = map.getZoom();"
            + "    map.setZoom(zoom);"
            + "    if (oldZoom != zoom || accuracy != undefined)"
            + "    {"
            + "        mySpinAdjustAccuracyCircle();"
            + "    }"
            + "    mapRefresh();"
            + "}"
                    
            + "function mySpinAdjustAccuracyCircle()"
            + "{"
            + "    if (locationCircleMarker.getMap())"
            + "    {"
            // calculation via function getBounds() for map and accuracycircle to calculate the scaling for the accuracy marker
            + "        var mapBounds = map.getBounds();"
            + "        var circleBounds = locationCircle.getBounds();"
            + "        var zoom = map.getZoom();"
            + "        if (mapBounds != undefined && circleBounds != undefined)"
            + "        {"
            + "            var topRight = map.getProjection().fromLatLngToPoint(mapBounds.getNorthEast());"
            + "            var bottomLeft = map.getProjection().fromLatLngToPoint(mapBounds.getSouthWest());"
            + "            var pointTopRight = map.getProjection().fromLatLngToPoint(circleBounds.getNorthEast());"
            + "            var pointBottomRight = map.getProjection().fromLatLngToPoint(circleBounds.getSouthWest());"
            + "            var scale = Math.pow(2, zoom);"
            + "            var pixelX0 = (pointBottomRight.x - bottomLeft.x) * scale;"
            + "            var pixelX1 = (pointTopRight.x - bottomLeft.x) * scale;"
            + "            var diff = pixelX1 - pixelX0;"
            + "            var icon = locationCircleMarker.get('icon');"
            + "            icon.scale = diff / 2;"
            + "            locationCircleMarker.setIcon(icon);"
            + "        }"
            + "    }"
            + "}"

            + "function mySpinMapMoveCameraCenter(lat, lon)" //set new map center
            + "{"
            + "	map.panTo(new google.maps.LatLng(lat, lon));"
            + "}"

            + "function mySpinMapMoveCameraCenterZoom(lat, lon, zoom)" //set new map center and zoom
            + "{"
            + "	map.setCenter(new google.maps.LatLng(lat, lon));"
            + "	mySpinMapMoveCameraZoomTo(zoom);"
            + "}"

            + "function mySpinMapMoveCameraZoomBy(zoom)" //refresh map zoom by amount
            + "{"
            + "	mySpinMapMoveCameraZoomTo(map.getZoom() + zoom);"
            + "}"

            + "function mySpinMapMoveCameraZoomIn()" //increase map zoom
            + "{"
            + "	mySpinMapMoveCameraZoomTo(map.getZoom() + 1);"
            + "}"

            + "function mySpinMapMoveCameraZoomOut()" //decrease map zoom
            + "{"
            + "	mySpinMapMoveCameraZoomTo(map.getZoom() - 1);"
            + "}"

            + "function mySpinMapOptionsInit()" // reset mapoptions to default
            + "{"
            + "	var noPOIStyle ="
            + "	["
            + "	    {"
            + "	        featureType: 'poi',"
            + "	        elementType: 'labels',"
            + "	        stylers:"
            + "	        ["
            + "	         	{ visibility: \'off\' }"
            + "	        ]"
            + "	    }"
            + "	];"
            + "	mapOptions ="
            + "	{"
            + "		disableDefaultUI: true,"
            + "		zoomControl: true,"
            + "		zoomControlOptions: {"
            + "		    style: google.maps.ZoomControlStyle.SMALL,"
            + "		    position: google.maps.ControlPosition.RIGHT_BOTTOM"
            + "	    },"
            + "		zoom: 8,"
            + "	    center: new google.maps.LatLng(0, 0),"
            + "	    styles: noPOIStyle"
            + "	};"
            + "}"

            + "function mySpinMapOptionsMapType(type)"
            + "{"
            + "	switch(type)"
            + "	{"
            + "		case 1:"
            + "			mapOptions.mapTypeId = google.maps.MapTypeId.ROADMAP;"
            + "			break;"
            + "		case 2:"
            + "			mapOptions.mapTypeId = google.maps.MapTypeId.SATELLITE;"
            + "			break;"
            + "		case 3:"
            + "			mapOptions.mapTypeId = google.maps.MapTypeId.TERRAIN;"
            + "			break;"
            + "		case 4:"
            + "			mapOptions.mapTypeId = google.maps.MapTypeId.HYBRID;"
            + "			break;"
            + "		default:"
            + "	}"
            + "}"

            + "function mySpinMapOptionsZoomControl(enabled)"
            + "{"
            + "	mapOptions.zoomControl = enabled;"
            + "}"

            + "function mySpinMapOptionsMinZoom(min)"
            + "{"
            + "	mapOptions.minZoom = min;"
            + "}"

            + "function mySpinMapOptionsMaxZoom(max)"
            + "{"
            + "	mapOptions.maxZoom = max;"
            + "}";

    /**
     * An id is an array position. mySpinCircleOptionsInit pushes an empty options object and
     * mySpinCircleInit pushes the built circle, so for circleList[id] to be the circle built from
     * circleOptionsList[id], both must be called once per circle in the same order, starting at id
     * 0. The option setters only affect a circle built afterwards. Center, radius and renew detach
     * and reattach the circle so it is redrawn, and renew replaces every style field in one
     * setOptions call. Remove only detaches, so the slot and all later ids stay valid, and
     * visibility toggles without detaching.
     */
    protected static String circleScript =
            "var circleList;"
            + "var circleOptionsList;"

            + "function mySpinCircleInit(id)"
            + "{"
            + "	var circle =  new google.maps.Circle(circleOptionsList[id]);"
            + "    	circleList.push(circle);"
            + "}"

            + "function mySpinCircleCenter(id, lat, lon)"
            + "{"
            + "	circleList[id].setCenter(new google.maps.LatLng(lat, lon));"
            + "	circleList[id].setMap(null);"
            + "	circleList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinCircleRadius(id, radius)"
            + "{"
            + "	circleList[id].setRadius(radius);"
            + "	circleList[id].setMap(null);"
            + "	circleList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinCircleRemove(id)"
            + "{"
            + "	circleList[id].setMap(null);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinCircleRenew(id, lat, lon, fillAlpha, fillColor, radius, strokeAlpha, strokeColor, width, visible, zIndex)"
            + "{"
            + "	"
            + "	circleList[id].setOptions({"
            + "		center: new google.maps.LatLng(lat, lon),"
            + "		fillOpacity: fillAlpha,"
            + "		fillColor: fillColor,"
            + "		radius: radius,"
            + "		strokeOpacity: strokeAlpha,"
            + "		strokeColor: strokeColor,"
            + "		strokeWeight: width,"
            + "		visible: visible,"
            + "		zIndex: zIndex"
            + "	});"
            + "	"
            + "	circleList[id].setMap(null);"
            + "	circleList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinCircleVisible(id, visible)"
            + "{"
            + "	circleList[id].setVisible(visible);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinCircleOptionsInit()"
            + "{"
            + "    	circleOptionsList.push({});"
            + "}"

            + "function mySpinCircleOptionsCenter(id, lat, lon)"
            + "{"
            + "	circleOptionsList[id].center = new google.maps.LatLng(lat, lon);"
            + "}"

            + "function mySpinCircleOptionsFillColor(id, alpha, color)"
            + "{"
            + "	circleOptionsList[id].fillOpacity = alpha;"
            + "	circleOptionsList[id].fillColor = color;"
            + "}"

            + "function mySpinCircleOptionsRadius(id, radius)"
            + "{"
            + "	circleOptionsList[id].radius = radius;"
            + "}"

            + "function mySpinCircleOptionsStrokeColor(id, alpha, color)"
            + "{"
            + "	circleOptionsList[id].strokeOpacity = alpha;"
            + "	circleOptionsList[id].strokeColor = color;"
            + "}"

            + "function mySpinCircleOptionsStrokeWidth(id, width)"
            + "{"
            + "	circleOptionsList[id].strokeWeight = width;"
            + "}"

            + "function mySpinCircleOptionsVisible(id, visible)"
            + "{"
            + "	circleOptionsList[id].visible = visible;"
            + "}"

            + "function mySpinCircleOptionsZIndex(id, zIndex)"
            + "{"
            + "	circleOptionsList[id].zIndex = zIndex;"
            + "}";

    /**
     * mySpinMarkerOptionsInit seeds title and snippet with empty strings, and the click handler
     * relies on these to decide what to show. mySpinMarkerInit copies them onto the info window as
     * plain properties, and the title and snippet setters change only those copies. Event handlers
     * find the marker's id by scanning markerList when the event fires, so the id sent to Java is
     * its list position. On click, both texts are joined by <br/> when both are set, otherwise the
     * one that is set is shown, and nothing opens when both are empty. Icon and position calls
     * reattach the marker, so they show a removed marker again.
     */
    protected static String markerScript =
            "var markerList;"
            + "var markerOptionsList;"
            + "var infoWindowList;"

            + "function mySpinMarkerInit(id) {"
            + "    var marker = new google.maps.Marker(markerOptionsList[id]);"
            + "    var infowindow = new google.maps.InfoWindow({"
            + "        title : markerOptionsList[id].title,"
            + "        snippet : markerOptionsList[id].snippet"
            + "    });"
            + "    google.maps.event.addListener(marker, 'click', function() {"
            + "        for (var id = 0; id < markerList.length; id++) {"
            + "            if (markerList[id] == marker) {"
            + "                var pos = markerList[id].getPosition();"
            + "                window.MySpinJavaScriptHandler.mySpinMarkerOnMarkerClick(id, pos.lat(), pos.lng());"
            + "                if (infoWindowList[id].title != '' || infoWindowList[id].snippet != '') {"
            + "                    var content;"
            + "                    if (infoWindowList[id].title != '' && infoWindowList[id].snippet != '') {"
            + "                        content = infoWindowList[id].title + '<br/>' + infoWindowList[id].snippet;"
            + "                    } else {"
            + "                        if (infoWindowList[id].title != '') {"
            + "                            content = infoWindowList[id].title;"
            + "                        }"
            + "                        if (infoWindowList[id].snippet != '') {"
            + "                            content = infoWindowList[id].snippet;"
            + "                        }"
            + "                    }"
            + "                    infoWindowList[id].setContent(content);"
            + "                    infoWindowList[id].open(map, marker);"
            + "                }"
            + "            }"
            + "        }"
            + "    });"
            + "    google.maps.event.addListener(marker, 'dragstart', function() {"
            + "        for (var id = 0; id < markerList.length; id++) {"
            + "            if (markerList[id] == marker) {"
            + "                var pos = markerList[id].getPosition();"
            + "                window.MySpinJavaScriptHandler.mySpinMarkerOnMarkerDragStart(id, pos.lat(), pos.lng());"
            + "            }"
            + "        }"
            + "    });"
            + "    google.maps.event.addListener(marker, 'dragend', function() {"
            + "        for (var id = 0; id < markerList.length; id++) {"
            + "            if (markerList[id] == marker) {"
            + "                var pos = markerList[id].getPosition();"
            + "                window.MySpinJavaScriptHandler.mySpinMarkerOnMarkerDragEnd(id, pos.lat(), pos.lng());"
            + "            }"
            + "        }"
            + "    });"
            + "    google.maps.event.addListener(marker, 'drag', function() {"
            + "        for (var id = 0; id < markerList.length; id++) {"
            + "            if (markerList[id] == marker) {"
            + "                var pos = markerList[id].getPosition();"
            + "                window.MySpinJavaScriptHandler.mySpinMarkerOnMarkerDrag(id, pos.lat(), pos.lng());"
            + "            }"
            + "        }"
            + "    });"
            + "    markerList.push(marker);" + "    infoWindowList.push(infowindow);" + "}"

            + "function mySpinMarkerDraggable(id, draggable) {"
            + "    markerList[id].setDraggable(draggable);" + "    markerList[id].setMap(null);"
            + "    markerList[id].setMap(map);" + "    mapRefresh();" + "}"

            + "function mySpinMarkerHideInfoWindow(id) {" + "    infoWindowList[id].close();" + "}"

            + "function mySpinMarkerIcon(id, icon) {"
            + "    markerList[id].setIcon(icon);" + "    markerList[id].setMap(map);"
            + "    mapRefresh();" + "}"

            + "function mySpinMarkerPosition(id, lat, lon) {"
            + "    markerList[id].setPosition(new google.maps.LatLng(lat, lon));"
            + "    markerList[id].setMap(map);" + "    mapRefresh();" + "}"

            + "function mySpinMarkerRemove(id) {" + "    markerList[id].setMap(null);"
            + "    map.setZoom(map.getZoom() - 1);"
            + "    map.setZoom(map.getZoom() + 1);" + "}"

            + "function mySpinMarkerShowInfoWindow(id) {"
            + "    var content = infoWindowList[id].title + '<br/>' + infoWindowList[id].snippet;"
            + "    infoWindowList[id].setContent(content);"
            + "    infoWindowList[id].open(map, markerList[id]);" + "}"

            + "function mySpinMarkerTitle(id, title) {"
            + "    infoWindowList[id].title = title;" + "}"

            + "function mySpinMarkerSnippet(id, snippet) {"
            + "    infoWindowList[id].snippet = snippet;" + "}"

            + "function mySpinMarkerVisible(id, visible) {"
            + "    markerList[id].setVisible(visible);" + "    markerList[id].setMap(null);"
            + "    markerList[id].setMap(map);" + "}"

            + "function mySpinMarkerOptionsInit() {"
            + "    markerOptionsList.push({" + "        title : \'\',"
            + "        snippet : \'\'" + "    });" + "}"

            + "function mySpinMarkerOptionsAnchor(id, u, v) {"
            + "    markerOptionsList[id].anchorPoint = new google.maps.Point(u, v);" + "}"

            + "function mySpinMarkerOptionsDraggable(id, draggable) {"
            + "    markerOptionsList[id].draggable = draggable;" + "}"

            + "function mySpinMarkerOptionsIcon(id, icon) {"
            + "    markerOptionsList[id].icon = icon;" + "}"

            + "function mySpinMarkerOptionsPosition(id, lat, lon) {"
            + "    markerOptionsList[id].position = new google.maps.LatLng(lat, lon);" + "}"

            + "function mySpinMarkerOptionsTitle(id, title) {"
            + "    markerOptionsList[id].title = title;" + "}"

            + "function mySpinMarkerOptionsSnippet(id, snippet) {"
            + "    markerOptionsList[id].snippet = snippet;" + "}"

            + "function mySpinMarkerOptionsVisible(id, visible) {"
            + "    markerOptionsList[id].visible = visible;" + "}";

    /**
     * mySpinPolygonOptionsInit(id) pushes an options object and then indexes it by id, so id must
     * equal the number of earlier polygons. Points added by mySpinPolygonOptionsAdd form the
     * initial path that mySpinPolygonInit builds from. After building, mySpinPolygonPath appends a
     * point to the live path, and mySpinPolygonPathClear swaps in an empty one. Renew first reads
     * the current paths and passes them back with the new style, so a restyle keeps the shape.
     * Path and style changes detach and reattach the polygon to force a redraw. Remove only
     * detaches, keeping every later id valid.
     */
    protected static String polygonScript =
            "var polygonList;" + "var polygonOptionsList;"

            + "function mySpinPolygonInit(id)" + "{"
            + "	var polygon = new google.maps.Polygon(polygonOptionsList[id]);"
            + "    	polygonList.push(polygon);" + "}"

            + "function mySpinPolygonPathClear(id)" + "{"
            + "	polygonList[id].setPath(new Array());" + "	"
            + "	polygonList[id].setMap(null);" + "	polygonList[id].setMap(map);"
            + "	mapRefresh();" + "}"

            + "function mySpinPolygonPath(id, lat, lon)" + "{"
            + "	var path = polygonList[id].getPath();"
            + "	path.push(new google.maps.LatLng(lat, lon));"
            + "	polygonList[id].setPath(path);" + "	" + "	polygonList[id].setMap(null);"
            + "	polygonList[id].setMap(map);" + "	mapRefresh();" + "}"

            + "function mySpinPolygonRenew(id, fillAlpha, fillColor, geodesic, strokeAlpha,"
            + " strokeColor, width, visible, zIndex)" + "{" + "	" + "	var paths = polygonList[id].getPaths();"
            + "	polygonList[id].setOptions({" + "		paths: paths,"
            + "		fillOpacity: fillAlpha," + "		fillColor: fillColor,"
            + "		geodesic: geodesic," + "		strokeOpacity: strokeAlpha,"
            + "		strokeColor: strokeColor," + "		strokeWeight: width,"
            + "		visible: visible," + "		zIndex: zIndex" + "	});" + "	" + "	polygonList[id].setMap(null);"
            + "	polygonList[id].setMap(map);" + "	mapRefresh();" + "}"

            + "function mySpinPolygonRemove(id)" + "{" + "	polygonList[id].setMap(null);"
            + "	mapRefresh();" + "}"

            + "function mySpinPolygonVisible(id, visible)" + "{"
            + "	polygonList[id].setVisible(visible);" + "	mapRefresh();" + "}"

            + "function mySpinPolygonOptionsInit(id)" + "{" + "	polygonOptionsList.push({});"
            + "	polygonOptionsList[id].path = new Array();" + "}"

            + "function mySpinPolygonOptionsAdd(id, lat, lon)" + "{" + "	polygonOptionsList[id].path.push(new google.maps.LatLng(lat, lon));" + "}"

            + "function mySpinPolygonOptionsFillColor(id, alpha, color)" + "{"
            + "	polygonOptionsList[id].fillOpacity = alpha;"
            + "	polygonOptionsList[id].fillColor = color;" + "}"

            + "function mySpinPolygonOptionsGeodesic(id, geodesic)" + "{"
            + "	polygonOptionsList[id].geodesic = geodesic;" + "}"

            + "function mySpinPolygonOptionsStrokeColor(id, alpha, color)" + "{"
            + "	polygonOptionsList[id].strokeOpacity = alpha;"
            + "	polygonOptionsList[id].strokeColor = color;" + "}"

            + "function mySpinPolygonOptionsStrokeWidth(id, width)" + "{"
            + "	polygonOptionsList[id].strokeWeight = width;" + "}"

            + "function mySpinPolygonOptionsVisible(id, visible)" + "{"
            + "	polygonOptionsList[id].visible = visible;" + "}"

            + "function mySpinPolygonOptionsZIndex(id, zIndex)" + "{"
            + "	polygonOptionsList[id].zIndex = zIndex;" + "}";

    /**
     * Follows the same id and ordering rules as the polygon script. Options get an empty path at
     * init, and each mySpinPolylineOptionsAdd call appends a point to it. For example,
     * mySpinPolylineOptionsInit(0), two add calls and mySpinPolylineInit(0) give a two-point line.
     * A later mySpinPolylinePath(0, lat, lon) makes three points, and mySpinPolylinePathClear(0)
     * leaves none. Renew has only stroke opacity and color, since a polyline has no fill, and it
     * carries the current path over so restyling keeps the geometry.
     */
    protected static String polylineScript =
            "var polylineList;"
            + "var polylineOptionsList;"

            + "	function mySpinPolylineInit(id)"
            + "{"
            + "	var polyline = new google.maps.Polyline(polylineOptionsList[id]);"
            + "    	polylineList.push(polyline);"
            + "}"

            + "function mySpinPolylinePathClear(id)"
            + "{"
            + "	polylineList[id].setPath(new Array());"
            + "	"
            + "	polylineList[id].setMap(null);"
            + "	polylineList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinPolylinePath(id, lat, lon)"
            + "{"
            + "	var path = polylineList[id].getPath();"
            + "	path.push(new google.maps.LatLng(lat, lon));"
            + "	polylineList[id].setPath(path);"
            + "	"
            + "	polylineList[id].setMap(null);"
            + "	polylineList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinPolylineRenew(id, alpha, color, geodesic, width, visible, zIndex)"
            + "{"
            + "	"
            + "	var path = polylineList[id].getPath();"
            + "	polylineList[id].setOptions({"
            + "		path: path,"
            + "		strokeOpacity: alpha,"
            + "		strokeColor: color,"
            + "		geodesic: geodesic,"
            + "		strokeWeight: width,"
            + "		visible: visible,"
            + "		zIndex: zIndex"
            + "	});"
            + "	"
            + "	polylineList[id].setMap(null);"
            + "	polylineList[id].setMap(map);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinPolylineRemove(id)"
            + "{"
            + "	polylineList[id].setMap(null);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinPolylineVisible(id, visible)"
            + "{"
            + "	polylineList[id].setVisible(visible);"
            + "	mapRefresh();"
            + "}"

            + "function mySpinPolylineOptionsInit(id)"
            + "{"
            + "	polylineOptionsList.push({});"
            + "	polylineOptionsList[id].path = new Array();\t"
            + "}"

            + "function mySpinPolylineOptionsAdd(id, lat, lon)"
            + "{"
            + "	polylineOptionsList[id].path.push(new google.maps.LatLng(lat, lon));"
            + "}"

            + "function mySpinPolylineOptionsColor(id, alpha, color)"
            + "{"
            + "	polylineOptionsList[id].strokeOpacity = alpha;"
            + "	polylineOptionsList[id].strokeColor = color;"
            + "}"

            + "function mySpinPolylineOptionsGeodesic(id, geodesic)"
            + "{"
            + "	polylineOptionsList[id].geodesic = geodesic;"
            + "}"

            + "function mySpinPolylineOptionsVisible(id, visible)"
            + "{"
            + "	polylineOptionsList[id].visible = visible;"
            + "}"

            + "function mySpinPolylineOptionsWidth(id, width)"
            + "{"
            + "	polylineOptionsList[id].strokeWeight = width;"
            + "}"

            + "function mySpinPolylineOptionsZIndex(id, zIndex)"
            + "{"
            + "	polylineOptionsList[id].zIndex = zIndex;"
            + "}";

    /**
     * Each fix moves all four location overlays to the same point. The arrow takes a new rotation
     * only when one is passed, and otherwise keeps its previous one, initially 180. The overlays
     * are attached together when locationMarker has no map, which covers the first fix and the
     * first fix after mySpinRemoveLocation. The hidden circle's radius becomes the accuracy. The
     * zoom call receives the accuracy when it changed or when the old radius was 0, which forces
     * the accuracy marker to be rescaled. Otherwise the call keeps the current zoom and only
     * refreshes.
     */
    protected static String locationScript =
            "var locationMarker;"
            + "var locationCircle;"
            + "var oldAccuracy;"

            + "function mySpinOnLocationChanged(lat, lon, accuracy, rotation) {"
            + "	if (rotation != undefined) {"
            + "		var symbol = locationMarkerDirection.get('icon');"
            + "		symbol.rotation = rotation;"
            + "		locationMarkerDirection.set('icon', symbol);"
            + "	}"
            + "	locationMarkerDirection.setPosition(new google.maps.LatLng(lat, lon));"
            + "	locationMarker.setPosition(new google.maps.LatLng(lat, lon));"
            + "	locationCircle.setCenter(new google.maps.LatLng(lat, lon));"
            + "	locationCircleMarker.setPosition(new google.maps.LatLng(lat, lon));"
            + "	"
            + "	oldAccuracy = locationCircle.getRadius();"
            + "	locationCircle.setRadius(accuracy);"
            + "	    if (!locationMarker.getMap()) "
            + "    {"
            + "        locationMarkerDirection.setMap(map);"
            + "        locationMarker.setMap(map);"
            + "        locationCircle.setMap(map);"
            + "        locationCircleMarker.setMap(map);"
            + "    }"
            + "    "
            + "    if(oldAccuracy != accuracy || oldAccuracy == 0.0)"
            + "    {"
            + "        mySpinMapMoveCameraZoomTo(map.getZoom(), accuracy);"
            + "    }"
            + "    else " 
            + "    {"
            + "       mySpinMapMoveCameraZoomTo(map.getZoom());"
            + "    }"
            + "}"

            + "function mySpinRemoveLocation(){"
            + "	locationMarker.setMap(null);"
            + "	locationMarkerDirection.setMap(null);"
            + "	locationCircle.setMap(null);"
            + "	locationCircleMarker.setMap(null);"
            + "	"
            + "	mapRefresh();" + "}";

    /**
     * Starting a route first removes any previous one, then draws with default markers suppressed.
     * The destination gets marker id 0 and stopover i gets id i+1, while the origin gets no
     * marker. A missing icon falls back to a bundled pin drawable. A string stopover is geocoded
     * asynchronously and marked at the first result, so markers can appear after the route. If
     * geocoding fails, that slot stays empty, and removal skips empty slots. A driving route is
     * requested, and it is drawn only when the status is OK. No status is reported otherwise.
     */
    protected static String directionsScript =
            "var directionsService = new google.maps.DirectionsService();"
            + "var directionsDisplay;"
            + "var geocoder = new google.maps.Geocoder();"
            + "var routeMarkers;"
            + "function mySpinAddRoute(originLat, originLong, destLat, destLong, routeStopovers, customMarkerIcon) {" + "\t"
            + "if(routeMarkers) mySpinRouteRemove();"
            + "routeMarkers = new Array();"
            + "    directionsDisplay = new google.maps.DirectionsRenderer("
            + "    {"
            + "    \tsuppressMarkers: true,"
            + "    });"
            + "    "
            + "    directionsDisplay.setMap(map);"
            + "    "
            + "    var start = new google.maps.LatLng(originLat, originLong);"
            + "    var dest = new google.maps.LatLng(destLat, destLong);"
            + "    "
            + "    addRouteMarker(dest, 0, customMarkerIcon, 'title');"
            + "    "
            + "    var stopovers = new Array();"
            + "    "
            + "    for(var i = 0; i < routeStopovers.length; i++){"
            + "    \tstopovers[i] = new Object();"
            + "    \tstopovers[i].location = routeStopovers[i];"
            + "    \tstopovers[i].stopover = true;"
            + "    \taddRouteMarker(routeStopovers[i], i+1, customMarkerIcon, 'title');"
            + "    }"
            + "    "
            + "    var request = {"
            + "        origin: start,"
            + "        destination: dest,"
            + "        waypoints: stopovers,"
            + "        travelMode: google.maps.TravelMode.DRIVING" + "    };"
            + "       "
            + "    directionsService.route(request, function(response, status) {"
            + "        if (status == google.maps.DirectionsStatus.OK) {"
            + "            directionsDisplay.setDirections(response);" + "        }" + "    });"
            + "}"
            + "function addRouteMarker(pos, id, icon, title) {"
            + "\tif(!icon)"
            + "\t{"
            + "\t\ticon = 'file:///android_res/drawable/myspin_sdk_maps_pin.png';"
            + "\t}"
            + "\t"
            + "\tif(typeof(pos) === 'string' || pos instanceof String)"
            + "\t{"
            + "\t\tgeocoder.geocode( { 'address': pos}, function(results, status) {"
            + "\t\t    if (status == google.maps.GeocoderStatus.OK) {"
            + "\t\t \t\tdrawMarker(results[0].geometry.location, id, icon, title);"
            + "\t \t\t}"
            + "\t\t});"
            + "\t}"
            + "\telse {"
            + "\t\tdrawMarker(pos, id, icon, title);"
            + "\t} "
            + "}"
            + "function drawMarker(pos, id, icon, title){"
            + "	routeMarkers[id] = new google.maps.Marker({"
            + "		position: pos,"
            + "		map: map,"
            + "		icon: "
            + "		{"
            + "			url: icon,"
            + "		},"
            + "	 	title: title"
            + "		 });"
            + "}"
            + "function mySpinRouteRemove() {"
            + "	for(var i = 0; i < routeMarkers.length; i++)"
            + "	{"
            + "		if(routeMarkers[i]) routeMarkers[i].setMap(null);"
            + "	}"
            + "	if(directionsDisplay) directionsDisplay.setMap(null);" + "}";

    /**
     * mySpinPlacesInit needs the map to exist, and it must run before any search because the
     * search uses its service. The search is a text query biased to the given location and radius.
     * On OK the callback sends each result's address, name, latitude and longitude, then reports
     * 'OK' once. Each other listed status is reported by its name with no results sent, so a
     * search with no matches reports only 'ZERO_RESULTS'. A status not listed here reports
     * nothing.
     */
    protected static String placesScript =
            "var service;" + "var infowindow;"

            + "function mySpinPlacesInit() {"
            + "    service = new google.maps.places.PlacesService(map);" + "}"

            + "function mySpinSearchForPlace(searchAddress, currentLat, currentLng, radius) {"
            + "    var currentLocation = new google.maps.LatLng(currentLat, currentLng);"
            + "    var request = {" + "        location : currentLocation," + "        radius : radius,"
            + "        query : searchAddress" + "    };" + "    service.textSearch(request, mySpinSearchCallback);" + "}"

            + "function mySpinSearchCallback(results, status) {"
            + "    if (status == google.maps.places.PlacesServiceStatus.OK) {"
            + "        for (var i = 0; i < results.length; i++) {"
            + "            var place = results[i];"
            + "            window.MySpinJavaScriptHandler.mySpinAddSearchResult(place.formatted_address, place.name, place.geometry.location.lat(), place.geometry.location.lng());"
            + "        }"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'OK\');"
            + "    } else if (status == google.maps.places.PlacesServiceStatus.REQUEST_DENIED) {"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'REQUEST_DENIED\');"
            + "    } else if (status == google.maps.places.PlacesServiceStatus.ZERO_RESULTS) {"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'ZERO_RESULTS\');"
            + "    } else if (status == google.maps.places.PlacesServiceStatus.OVER_QUERY_LIMIT) {"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'OVER_QUERY_LIMIT\');"
            + "    } else if (status == google.maps.places.PlacesServiceStatus.UNKNOWN_ERROR) {"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'UNKNOWN_ERROR\');"
            + "    } else if (status == google.maps.places.PlacesServiceStatus.INVALID_REQUEST) {"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'INVALID_REQUEST\');"
            + "    } else if (status == google.maps.places.PlacesServiceStatus.ERROR) {"
            + "        window.MySpinJavaScriptHandler.mySpinOnSearchForPlacesFinished(\'ERROR\');" + "    }" + "}";
}
