# each mounted file system and the percentage of it in use
df -P | awk 'NR > 1 { sub("%", "", $5); print "em_result=" $6 "|" $5 }'
